package app.talletix;

/**
 * One Products.txt line, with fields in file order: key, title, image name, page name.
 */
public class ProductItem {
    private String key;
    private String title;
    private String imageName;
    private String pageName;

    public String getPageName() {
        return pageName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageName() {
        return imageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
