/*
 * Carries four counts and a selection listener for a ReviseCwpView, built with the nested Builder.
 * Callers chain the Builder setters and then call build, which wraps the builder itself. Every
 * getter reads from that builder, so the info object and its builder share state.
 */
package com.xh.acldstu.module.work.v5.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.v5.widget.ReviseCwpView;

public class ReviseCwpInfo {
    private int reviseTotalCount;
    private int doneReviseCount;
    private int cwpTotalCount;
    private int cwpDoneCount;
    private ReviseCwpView.IOnInfoSelectListener onInfoSelectListener;
    /**
     * Holds the builder passed in, and every getter reads through it: a setter called on the same
     * builder after build changes what these getters return.
     */
    private Builder builder;

    public Builder getBuilder() {
        return builder;
    }
    public ReviseCwpInfo(Builder builder){
        this.builder=builder;
    }

    /**
     * Matrix method-tracing enter and exit markers wrap the read, and the value comes from the
     * builder, not from the field of the same name.
     */
    public int getReviseTotalCount() {
        AppMethodBeat.i(3980);
        int totalCount = builder.reviseTotalCount;
        AppMethodBeat.o(3980);
        return totalCount;
    }

    public int getDoneReviseCount() {
        AppMethodBeat.i(3982);
        int doneCount = builder.doneReviseCount;
        AppMethodBeat.o(3982);
        return doneCount;
    }

    public int getCwpTotalCount() {
        AppMethodBeat.i(3985);
        int totalCount = builder.cwpTotalCount;
        AppMethodBeat.o(3985);
        return totalCount;
    }

    public int getCwpDoneCount() {
        AppMethodBeat.i(3986);
        int doneCount = builder.cwpDoneCount;
        AppMethodBeat.o(3986);
        return doneCount;
    }

    public ReviseCwpView.IOnInfoSelectListener getOnInfoSelectListener() {
        AppMethodBeat.i(3988);
        ReviseCwpView.IOnInfoSelectListener listener = builder.onInfoSelectListener;
        AppMethodBeat.o(3988);
        return listener;
    }

    /**
     * Fluent builder where each setter stores one value and returns this for chaining; unset
     * counts stay 0 and the listener stays null.
     */
    public static class Builder{
        private int reviseTotalCount;
        private int doneReviseCount;
        private int cwpTotalCount;
        private int cwpDoneCount;
        private ReviseCwpView.IOnInfoSelectListener onInfoSelectListener;


        public Builder setReviseTotalCount(int reviseTotalCount) {
            this.reviseTotalCount = reviseTotalCount;
            return this;
        }

        public Builder setDoneReviseCount(int doneReviseCount) {
            this.doneReviseCount = doneReviseCount;
            return this;
        }

        public Builder setCwpTotalCount(int cwpTotalCount) {
            this.cwpTotalCount = cwpTotalCount;
            return this;
        }

        public Builder setCwpDoneCount(int cwpDoneCount) {
            this.cwpDoneCount = cwpDoneCount;
            return this;
        }

        public Builder setOnInfoSelectListener(ReviseCwpView.IOnInfoSelectListener onInfoSelectListener) {
            this.onInfoSelectListener = onInfoSelectListener;
            return this;
        }

        /**
         * Passes this builder, not a copy, so infos built from one reused builder all show its
         * latest values.
         */
        public ReviseCwpInfo build() {
            AppMethodBeat.i(4048);
            ReviseCwpInfo info=new ReviseCwpInfo(this);
            AppMethodBeat.o(4048);
            return info;
        }
    }
}
