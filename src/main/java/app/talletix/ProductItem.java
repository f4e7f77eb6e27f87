package app.talletix;

/**
 * One Products.txt line, with fields in file order: key, remedy, note, detail.
 */
public class ProductItem {
    private String key;
    private String remedy;
    private String note;
    private String detail;

    public String getDetail() {
        return detail;
    }

    public String getRemedy() {
        return remedy;
    }

    public String getNote() {
        return note;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setRemedy(String remedy) {
        this.remedy = remedy;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
