import java.io.Serializable;

// This class is a template for objects to store info about the profile needed
// for it to be saved.

class Profile implements Serializable {

    /**
     * Because no serialVersionUID is declared, adding, removing or renaming fields changes the
     * computed one, and previously serialized instances then fail to deserialize.
     */
    private String title;
    private String description;
    private long date;
    private int amount;

    public Profile(String title, long date, String description, int amount) {

        this.title = title;
        this.date = date;
        this.description = description;
        this.amount = amount;
    }

    String getTitle() {

        return title;
    }

    long getDate() {

        return date;
    }

    String getDescription() {

        return description;
    }

    int getAmount() {

        return amount;
    }

    void setTitle(String title) {

        this.title = title;
    }

    void setDate(long date) {

        this.date = date;
    }

    void setDescription(String description) {

        this.description = description;
    }

    void setAmount(int amount) {

        this.amount = amount;
    }
}
