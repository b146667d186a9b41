/*
 * Persists a List of FeedBack as one JSON array string in a greenDAO column. Writing serializes
 * the whole list, and reading rebuilds it with full generic type information so each element
 * becomes a FeedBack.
 */
package com.pribelio.widget.question.db.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.FeedBack;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class FeedBackListConvert implements PropertyConverter<List<FeedBack>, String> {

    @Override
    public List<FeedBack> convertToEntityProperty(String databaseValue) {
        AppMethodBeat.i(84478);
        // The anonymous TypeToken subclass keeps List<FeedBack> past type erasure; with a plain
        // List class, Gson would build map objects instead of FeedBack elements.
        Type type = new TypeToken<List<FeedBack>>() {
        }.getType();

        List<FeedBack> feedBacks = new Gson().fromJson(databaseValue, type);
        AppMethodBeat.o(84478);
        return feedBacks;
    }

    @Override
    public String convertToDatabaseValue(List<FeedBack> entityProperty) {
        AppMethodBeat.i(84479);
        // An empty list is stored as [] and reads back as an empty list, while a null list is
        // stored as null and reads back as null.
        String json = new Gson().toJson(entityProperty);
        AppMethodBeat.o(84479);
        return json;
    }
}
