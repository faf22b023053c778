/*
 * Builds a Post in two steps. A Gson from the core builder, which has no Post adapter and so
 * cannot recurse, maps the flat fields. parseCategories then reads the nested terms.category array
 * into the category list. DetailedPostDeserializer reuses parseCategories for the same nesting.
 */
package com.belnerex.chillmo.rest.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.belnerex.chillmo.rest.RestApi;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.rest.models.Post;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class PostDeserializer implements JsonDeserializer<Post> {

    @Override
    public Post deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Gson gson = RestApi.generateNewCoreGsonBuilder().create();
        Post post = gson.fromJson(json, Post.class);

        post.setCategories(parseCategories(json, gson));

        return post;
    }

    /**
     * Returns null, not an empty list, when the root is not an object or when terms or category is
     * missing or of the wrong type. Given {"terms":{"category":[{"ID":3}]}}, it returns one
     * Category with id 3. Arrays.asList gives a fixed-size list.
     */
    public static List<Category> parseCategories(JsonElement json, Gson gson) {
        if (json.isJsonObject()) {
            JsonObject rootJsonObject = json.getAsJsonObject();
            if (rootJsonObject.has("terms") && rootJsonObject.get("terms").isJsonObject()) {
                JsonObject termsJsonObject = rootJsonObject.getAsJsonObject("terms");
                if (termsJsonObject.has("category") && termsJsonObject.get("category").isJsonArray()) {
                    return Arrays.asList(gson.fromJson(termsJsonObject.get("category"), Category[].class));
                }
            }
        }
        return null;
    }
}
