/*
 * Holds a named link with a Name and a Url, and builds a list of them from a response whose
 * Response key holds an array, with LoganSquare parsing each item.
 */
package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class Document which describing Entity of Document
 */
@JsonObject
public class Document implements Serializable {

    @JsonField(name = "Name")
    String name;

    @JsonField(name = "Url")
    String url;

    /**
     * Get list of Document from json response
     *
     * @param json response
     * @return list of Document
     */
    public static ArrayList<Document> parseDocuments(String json) {

        ArrayList<Document> documents = new ArrayList<Document>();

        // Any failure, such as malformed JSON, a missing Response key or a bad item, leaves the
        // empty list created above, so the method returns an empty list instead of throwing.
        try {
            JSONObject jsonObject = new JSONObject(json);
            documents = (ArrayList<Document>) LoganSquare.parseList(jsonObject.getJSONArray("Response").toString(), Document.class);

        } catch (Exception e) {
        }

        return documents;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
