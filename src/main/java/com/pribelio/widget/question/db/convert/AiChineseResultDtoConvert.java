/*
 * Lets greenDAO keep an AiChineseResultDto entity property in a single text column as JSON, with
 * Gson doing both directions: greenDAO calls convertToDatabaseValue when writing a row and
 * convertToEntityProperty when reading one back.
 */
package com.pribelio.widget.question.db.convert;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.ai.bean.AiChineseResultDto;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AiChineseResultDtoConvert implements PropertyConverter<AiChineseResultDto, String> {

    @Override
    public AiChineseResultDto convertToEntityProperty(String databaseValue) {
        AppMethodBeat.i(95341);
        // Gson fills fields by JSON key, so a key missing from an older stored row leaves that
        // field at its default value rather than failing.
        AiChineseResultDto aiResultDto = new Gson().fromJson(databaseValue,AiChineseResultDto.class);
        AppMethodBeat.o(95341);
        return aiResultDto ;
    }

    @Override
    public String convertToDatabaseValue(AiChineseResultDto aiResultDto) {
        AppMethodBeat.i(95342);
        // A null DTO is written as the JSON text null, which reads back as null.
        String databaseValue = new Gson().toJson(aiResultDto);
        AppMethodBeat.o(95342);
        return databaseValue ;
    }
}
