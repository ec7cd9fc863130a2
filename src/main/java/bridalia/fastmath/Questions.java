/*
 * A plain record of a question, its answer and a WhichButton string; the question and answer have
 * accessors, while WhichButton is reachable only through its public field.
 */
package bridalia.fastmath;

public class Questions {
    public String Question;
    public String WhichButton;
    public String Answer;

    public Questions(String question, String WhichButton, String Answer) {
        this.Question = question;
        this.WhichButton = WhichButton;
        this.Answer = Answer;
    }

    public String getQ() {
        return Question;
    }

    public void setQ(String S) {
        Question = S;
    }

    public String getAnswer() {
        return Answer;
    }
}
