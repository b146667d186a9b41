/*
 * Extends greenDAO's QueryBuilder so that each method it overrides catches any Exception from the
 * superclass instead of letting it propagate. On a catch it prints the stack trace, asks the
 * application listener to exit, and returns null, or 0 for count. Builders come from
 * internalCreate, which wraps the given DAO. Each method brackets its work with a pair of
 * AppMethodBeat.i and o calls that share one id per method, and the catch path makes its own o
 * call before returning. Every entry therefore gets its exit, so callers must be ready for null
 * results, including null builders from chained calls such as where or limit.
 */
package com.pribelio.component.base.db;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class QueryBuilderWrap<T> extends QueryBuilder<T> {
    /**
     * Static factory for this builder. Code outside this package and its subclasses has to use it,
     * because both constructors are protected.
     */
    public static <T2> QueryBuilderWrap<T2> internalCreate(AbstractDao<T2, ?> dao) {
        AppMethodBeat.i(26815);
        QueryBuilderWrap<T2> queryBuilderWrap = new QueryBuilderWrap<>(dao);
        AppMethodBeat.o(26815);
        return queryBuilderWrap;
    }

    /**
     * Calls exitApp on the listener from BaseApplication, and only when one is registered. With
     * none, nothing happens and the calling method still returns its fallback value.
     */
    private void restart(){
        AppMethodBeat.i(26816);
        OnApplicationListener application = BaseApplication.getApplication();
        if (application!=null){
            application.exitApp();
        }
        AppMethodBeat.o(26816);
    }

    protected QueryBuilderWrap(AbstractDao dao) {
        super(dao);
    }

    /**
     * Passes the table prefix straight to the superclass, which uses it when it builds SQL.
     */
    protected QueryBuilderWrap(AbstractDao dao, String tablePrefix) {
        super(dao, tablePrefix);
    }

    @Override
    public T unique() {
        T t;
        AppMethodBeat.i(26817);
        try {
            t = super.unique();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            // The o call has to run before this early return; otherwise the trace pair opened
            // above stays unclosed on the failure path.
            AppMethodBeat.o(26817);
            return null;
        }
        AppMethodBeat.o(26817);
        return t;
    }

    @Override
    public List<T> list() {
        List<T> tList;
        AppMethodBeat.i(26818);
        try {
            tList = super.list();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26818);
            return null;
        }
        AppMethodBeat.o(26818);
        return tList;
    }

    @Override
    public long count() {
        long count;
        AppMethodBeat.i(26819);
        try {
            count = super.count();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26819);
            return 0;
        }
        AppMethodBeat.o(26819);
        return count;
    }

    @Override
    public DeleteQuery<T> buildDelete() {
        DeleteQuery<T> query;
        AppMethodBeat.i(26820);
        try {
            query = super.buildDelete();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26820);
            return null;
        }
        AppMethodBeat.o(26820);
        return query;
    }

    @Override
    public Query<T> build() {
        Query<T> build;
        AppMethodBeat.i(26821);
        try {
            build = super.build();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26821);
            return null;
        }
        AppMethodBeat.o(26821);
        return build;
    }

    @Override
    public QueryBuilder<T> offset(int offset) {
        QueryBuilder<T> queryBuilder;
        AppMethodBeat.i(26822);
        try {
            queryBuilder = super.offset(offset);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26822);
            return null;
        }
        AppMethodBeat.o(26822);
        return queryBuilder;
    }

    @Override
    public QueryBuilder<T> limit(int limit) {
        QueryBuilder<T> queryBuilder;
        AppMethodBeat.i(26823);
        try {
            queryBuilder = super.limit(limit);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26823);
            return null;
        }
        AppMethodBeat.o(26823);
        return queryBuilder;
    }

    @Override
    public QueryBuilder<T> orderDesc(Property... properties) {
        QueryBuilder<T> queryBuilder;
        AppMethodBeat.i(26824);
        try {
            queryBuilder = super.orderDesc(properties);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26824);
            return null;
        }
        AppMethodBeat.o(26824);
        return queryBuilder;
    }

    @Override
    public QueryBuilder<T> orderAsc(Property... properties) {
        QueryBuilder<T> queryBuilder;
        AppMethodBeat.i(26825);
        try {
            queryBuilder = super.orderAsc(properties);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26825);
            return null;
        }
        AppMethodBeat.o(26825);
        return queryBuilder;
    }

    @Override
    public WhereCondition and(WhereCondition cond1, WhereCondition cond2, WhereCondition... cond3) {
        WhereCondition whereCondition;
        AppMethodBeat.i(26826);
        try {
            whereCondition = super.and(cond1, cond2, cond3);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26826);
            return null;
        }
        AppMethodBeat.o(26826);
        return whereCondition;
    }

    @Override
    public WhereCondition or(WhereCondition cond1, WhereCondition cond2, WhereCondition... cond3) {
        WhereCondition whereCondition;
        AppMethodBeat.i(26827);
        try {
            whereCondition = super.or(cond1, cond2, cond3);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26827);
            return null;
        }
        AppMethodBeat.o(26827);
        return whereCondition;
    }

    @Override
    public QueryBuilder<T> whereOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... cond3) {
        QueryBuilder<T> queryBuilder;
        AppMethodBeat.i(26828);
        try {
            queryBuilder = super.whereOr(cond1, cond2, cond3);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26828);
            return null;
        }
        AppMethodBeat.o(26828);
        return queryBuilder;
    }

    @Override
    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<T> queryBuilder;
        AppMethodBeat.i(26829);
        try {
            queryBuilder = super.where(cond, condMore);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
            AppMethodBeat.o(26829);
            return null;
        }
        AppMethodBeat.o(26829);
        return queryBuilder;
    }
}
