package ir.telletia.constants;

public final class PubCons {
    /**
     * How far back the home lists look, in milliseconds: one day.
     */
    public static final long DAY_FOR_HOME_LIST = 24 * 60 * 60 * 1000L;

    private PubCons() {
    }
}
