package com.belnerex.chillmo.rest.deserializers;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Parses timestamps in DATE_FORMAT as GMT; the string carries no zone and no fractional seconds.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final String LOG_TAG = DateDeserializer.class.getSimpleName();

    private static SimpleDateFormat simpleDateFormat;

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An unparsable string is logged and yields null instead of failing the whole enclosing
        // object.
        Date date = null;
        String dateString = json.getAsString();

        try {
            // SimpleDateFormat is not thread safe: lists read on several threads parse one at a time
            synchronized (DateDeserializer.class) {
                date = getSimpleDateFormat().parse(dateString);
            }
        } catch (ParseException e) {
            Log.e(LOG_TAG, "Failed parsing date.");
        }

        return date;
    }

    /**
     * One formatter is created lazily and shared by every instance; callers hold the class lock.
     */
    protected static SimpleDateFormat getSimpleDateFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        return simpleDateFormat;
    }
}
