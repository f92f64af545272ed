package jp.co.pelvaza.en.ap;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427410;

        private string() {
        }
    }
}
