/*
 * Collects sign-in settings through chained setters that each return this same builder, then
 * passes them all to a SignInParams constructor in one call. Only setArguments changes its input:
 * it flattens a string array into one string.
 */
package unnamed;

public class ConfigBuilder {
    public String arguments  = null;
    public String description  = null;
    public String title  = null;
    public int priority;
    public String content  = null;
    public String summary = null;
    public String label;

    public static final String SEPARATOR = " ";

    /**
     * Each call creates a new SignInParams from the current values, so the builder can be reused.
     * Strings never set are null, except label, which also starts null, and priority starts at 0.
     */
    public SignInParams build() {
        return new SignInParams(arguments, description, title, priority, content, summary, label);
    }

    public ConfigBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public ConfigBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ConfigBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Joins the given values, each followed by a separator.
     */
    public ConfigBuilder setArguments(String[] scopes) {
        // A null or empty array gives "" rather than null, so after this setter build never
        // receives a null arguments value.
        if (scopes == null || scopes.length == 0) {
            arguments = "";
            return this;
        }

        StringBuilder sb = new StringBuilder();
        for (String scope : scopes) {
            sb.append(scope);
            // The separator also follows the last element, so {"a","b"} becomes "a b " with a
            // trailing space. A null element is appended as the text "null".
            sb.append(SEPARATOR);
        }

        arguments = sb.toString();
        return this;
    }

    public ConfigBuilder setContent(String content) {
        this.content = content;
        return this;
    }
}
