package n;

/**
 * A variable of the linear system.
 */
public final class i_2 {
    public static final int UNRESTRICTED = 1;
    public static final int SLACK = 2;

    public final int type;
    public int o; // strength

    public i_2(int type) {
        this.type = type;
    }

    /**
     * Resets the variable for reuse in a new system.
     */
    public final void c() {
        o = 0;
    }
}
