/* Stand-in for Blackboard Learn (the host): a text shown on its pages. */
package blackboard.base;

public class FormattedText {
    private final String text;

    private FormattedText(String text) {
        this.text = text;
    }

    public static FormattedText toFormattedText(String text) {
        return new FormattedText(text);
    }

    public String getFormattedText() {
        return text;
    }
}
