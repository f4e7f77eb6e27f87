package app.talletix;

/**
 * Holds one RemedyItem reference, which stays null until assigned.
 */
public class RemedyHolder {

    public RemedyItem item = null;
    
}
