package app.talletix;

/**
 * Holds one ChapterItem reference, which stays null until assigned.
 */
public class RemedyHolder {

    public ChapterItem item = null;
    
}
