/*
 * Mutable holder of six values in boxed types, so each can be null when it was never set. Setters
 * exist for all six fields; getters only for name, count, timeout and label.
 */
package app.model;

public final class RecordValues {
    private String name;
    private Integer count;
    private Long timeout;
    private Boolean enabled;
    private String label;
    private Boolean flag;

    public String getLabel() {
        return label;
    }

    public Long getTimeout() {
        return timeout;
    }

    public Integer getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
