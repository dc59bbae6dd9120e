package app.page;

/**
 * The page types; BaseBindingFragment inflates the layout that belongs to {@link #type}.
 */
public enum PageConfig {
    CLOCK_PAGER(0),
    MULTI(1),
    SETTING(2),
    ANALOG(3),
    ALARM_CLOCK(4),
    FLIP(5),
    TIME(6),
    LEFT(7),
    RIGHT(8),
    DATE_HEADER(9),
    SQUARE(10),
    ORIENTATION(11),
    SQUARE_ORIENTATION(12),
    CALENDAR(13);

    public final int type;

    PageConfig(int type) {
        this.type = type;
    }
}
