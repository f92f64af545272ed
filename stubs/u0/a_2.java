// Stand-in for WorkManager's task-executor type under its minified name (no members are called).
package u0;

public interface a_2 {
}
