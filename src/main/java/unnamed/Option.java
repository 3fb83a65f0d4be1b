/*
 * Holds an option's type and three texts, which getText selects by line number, plus a next
 * reference so options can be linked in a chain.
 */
package unnamed;

public final class Option {

    public int type;

    private String label;
    private String description;
    private String tooltip;

    public Option next = null;


    public Option(int type, String label, String description, String tooltip){

            this.type = type;

            this.label = label;
            this.description = description;
            this.tooltip = tooltip;
    }

    public final String getText(int line){
        String data = "";

        if(line == 1) {
            data = this.label;
        }
        else if(line == 2) {
            data = this.description;
        }
        else {
            data = this.tooltip;
        }
        return data;
    }
}
