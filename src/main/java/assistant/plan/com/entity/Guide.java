/*
 * Holds a statement and its meaning; the constructor takes the statement first and the meaning
 * second, the reverse of the field order.
 */
package assistant.plan.com.entity;

public class Guide {
    private String mean;
    private String statement;

    public Guide(String statement, String mean) {
        this.mean = mean;
        this.statement = statement;
    }

    public String getStatement() {
        return statement;
    }

    public String getMean() {
        return mean;
    }
}
