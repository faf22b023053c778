/*
 * Builds a DetailedPost in two steps. A plain Gson from the core builder maps the ordinary fields,
 * and PostDeserializer.parseCategories fills the categories. Using a Gson without the DetailedPost
 * adapter avoids calling this deserializer recursively, at the cost of a new Gson for every post.
 */
package com.belnerex.chillmo.rest.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.belnerex.chillmo.rest.RestApi;
import com.belnerex.chillmo.rest.models.DetailedPost;

import java.lang.reflect.Type;

public class DetailedPostDeserializer implements JsonDeserializer<DetailedPost> {

    @Override
    public DetailedPost deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Gson gson = RestApi.generateNewCoreGsonBuilder().create();
        DetailedPost detailedPost = gson.fromJson(json, DetailedPost.class);

        detailedPost.setCategories(PostDeserializer.parseCategories(json, gson));

        return detailedPost;
    }
}
