/*
 * Plain holder for one remedy row: its id, short name and full name.
 */
package app.talletix;

public class ChapterItem {

    public String id = null;
    public String name = null;
    public String fullName = null;

}
