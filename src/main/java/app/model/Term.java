package app.model;

/**
 * One numbered term: its number, title and text; constructor order is number, title, text.
 */
public class Term {

    public String number;
    public String title;
    public String text;

    public Term(String number, String title, String text) {
        this.number = number;
        this.title = title;
        this.text = text;
    }

}
