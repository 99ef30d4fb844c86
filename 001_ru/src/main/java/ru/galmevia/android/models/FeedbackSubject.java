package ru.galmevia.android.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class FeedbackSubject which describing Entity of Feedback Subject
 */
@JsonObject
public class FeedbackSubject implements Serializable {

    @JsonField(name = "ID")
    String id;

    @JsonField(name = "SUBJECT")
    String subject;

    /**
     * Get list of FeedbackSubject from json response
     *
     * @param json response
     * @return list of FeedbackSubject
     */
    public static ArrayList<FeedbackSubject> parseSubjects(String json) {

        // Returned as is when the JSON is bad, has no "Response" array, or a subject fails to
        // normalise.
        ArrayList<FeedbackSubject> subjects = new ArrayList<FeedbackSubject>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            subjects = (ArrayList<FeedbackSubject>) LoganSquare.parseList(jsonObject.getJSONArray("Response").toString(), FeedbackSubject.class);

        } catch (Exception e) {
        }

        return subjects;
    }

    /**
     * Get array of subject names from list
     *
     * @param list of FeedbackSubject
     * @return string array of subject names
     */
    public static String[] getSubjectNames(ArrayList<FeedbackSubject> list) {

        // Order follows the list. An empty list gives an empty array, and a null list throws.
        String[] subjectNames = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            subjectNames[i] = list.get(i).getSubject();
        }

        return subjectNames;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The first character is kept as is and the rest is lowercased in the default locale: "GENERAL
     * QUESTION" becomes "General question". A null or empty SUBJECT throws here.
     */
    @OnJsonParseComplete
    void normalizeSubject(){
        subject = subject.charAt(0) + subject.substring(1).toLowerCase();
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
