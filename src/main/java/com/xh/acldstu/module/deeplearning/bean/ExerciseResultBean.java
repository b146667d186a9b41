/*
 * Holds one question's result from exercise feedback, identified by question id.
 */
package com.xh.acldstu.module.deeplearning.bean;

/**
 * 刷题反馈中一道题的结果：1 答对，-1 答错
 */
public class ExerciseResultBean {
    private String id;
    private int result;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExerciseResultBean)) return false;
        ExerciseResultBean that = (ExerciseResultBean) o;
        // Two results are equal when both result and id match, with two null ids counting as
        // equal. hashCode uses the same fields, so the bean works as a HashSet or HashMap key.
        return result == that.result && (id == null ? that.id == null : id.equals(that.id));
    }

    @Override
    public int hashCode() {
        return 31 * (id == null ? 0 : id.hashCode()) + result;
    }
}
