package app.talletix;

/**
 * One tip list entry: the remedy, the clinical condition, the tip text and its author.
 */
public class LabelItem {

    /**
     * Every field starts as null, so readers must allow for entries with unset values.
     */
    public String id = null;
    public String remedy = null;
    public String tip = null;
    public String condition = null;
    public String author = null;

}
