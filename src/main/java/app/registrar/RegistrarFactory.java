/*
 * One ComponentFactory class whose kind picks which Firebase component create builds. There are
 * four shared instances for kinds 0 to 3. Each call delegates to the factory of an existing
 * Firebase component: the first component of TransportRegistrar or FirebaseInstallationsRegistrar,
 * or the component of DefaultHeartBeatInfo or DefaultUserAgentPublisher.
 */
package app.registrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarFactory implements ComponentFactory {

    public final int kind;

    public static final RegistrarFactory TRANSPORT = new RegistrarFactory(0);

    public static final RegistrarFactory HEART_BEAT = new RegistrarFactory(1);

    public static final RegistrarFactory INSTALLATIONS = new RegistrarFactory(2);

    public static final RegistrarFactory USER_AGENT = new RegistrarFactory(3);

    public RegistrarFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Any kind other than 0, 1 or 2, including 3 and negative values, builds the user-agent
        // publisher.
        switch (kind) {
            case 0:
                // A new registrar is built on every call, and only the first entry of its
                // component list is used.
                return new TransportRegistrar().getComponents().get(0).getFactory().create(
                        container
                );
            case 1:
                return DefaultHeartBeatInfo.component().getFactory().create(container);
            case 2:
                return new FirebaseInstallationsRegistrar().getComponents().get(0).getFactory().create(
                        container
                );
            default:
                return DefaultUserAgentPublisher.component().getFactory().create(container);
        }
    }
}
