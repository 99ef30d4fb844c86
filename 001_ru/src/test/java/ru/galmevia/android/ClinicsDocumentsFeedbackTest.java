/*
 * Drives the app through Robolectric from its main screen to check the clinic list with its search
 * and detail map, the documents list that opens links in a custom tab, and the feedback form with
 * its clinic and subject pickers. Robolectric records started activities instead of launching
 * them. Each test therefore clicks real views, then builds the next screen by hand from the intent
 * the last one started. Pickers opened for a result must finish, and returnResult hands their
 * result back. Loading is awaited with idleUntil polls, each with 5000 as its limit, and outcomes
 * are checked on screen, in the local database and in the JSON state the server object records.
 */
package ru.galmevia.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.mapview.MapView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.feedback.ChooseSubjectActivity;
import ru.galmevia.android.activities.feedback.FeedbackActivity;
import ru.galmevia.android.activities.lpu.DetailLpu;
import ru.galmevia.android.orm.DbQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clinics on a list and a map, information documents, and feedback, from the main screen. */
public class ClinicsDocumentsFeedbackTest extends AppTestBase {

    /**
     * Exactly two clinics must appear both in the list and in the local database, which shows the
     * fetched list is also stored. After the search, row 0 must be the other clinic. Its detail
     * screen must show the name, phone, hours and address, and a map centred on its latitude with
     * one placemark at its longitude.
     */
    @Test
    public void clinicsAreListedStoredSearchedAndOneShownOnTheMap() throws Exception {
        StartIris main = (StartIris) startApp();
        main.findViewById(R.id.lpu).performClick();
        RecyclerView list = waitForRows(main, R.id.lpuList, 2);
        assertTrue(visibleTexts(main).contains("Городская поликлиника № 1"));
        assertEquals(2, DbQueries.getAllLpus().size());

        // Clicking the search bar expands the search view, so its text field exists only after
        // this click.
        main.findViewById(R.id.searchBar).performClick();
        ((EditText) main.findViewById(androidx.appcompat.R.id.search_src_text)).setText("мельникайте");
        // Waiting until the first clinic's name is gone makes sure the filtered list has been
        // applied, so the row clicked at position 0 is the remaining clinic.
        idleUntil(() -> !visibleTexts(main).contains("Городская поликлиника № 1"), 5000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The click only records an intent; the detail screen is built from it and run through
        // setup, which takes it to the resumed state.
        DetailLpu detail = Robolectric.buildActivity(DetailLpu.class, shadowOf(main).getNextStartedActivity()).setup().get();
        List<String> texts = visibleTexts(detail);
        for (String shown : new String[] {"Детская поликлиника № 2", "+7(3452) 20-20-02", "Пн-Пт 8-19", "ул. Мельникайте, 75"}) {
            assertTrue(texts + " lacks " + shown, texts.contains(shown));
        }
        Map map = ((MapView) detail.findViewById(R.id.map)).getMap();
        // A tolerance of 1e-9 requires the coordinates to reach the map unchanged.
        assertEquals(57.1389, map.getCameraPosition().getTarget().getLatitude(), 1e-9);
        assertEquals(1, map.getMapObjects().getPlacemarks().size());
        assertEquals(65.5656, map.getMapObjects().getPlacemarks().get(0).getGeometry().getLongitude(), 1e-9);
    }

    /**
     * The row at position 1 must open its link as an ACTION_VIEW intent carrying the custom-tabs
     * session extra, which is what separates a custom tab from a plain browser intent.
     */
    @Test
    public void documentsAreListedAndOneOpensInACustomTab() throws Exception {
        StartIris main = (StartIris) startApp();
        main.findViewById(R.id.documents).performClick();
        RecyclerView list = waitForRows(main, R.id.documentsList, 2);
        assertTrue(visibleTexts(main).contains("Памятка пациенту"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://docs.example/memo", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    /**
     * The clinic at picker position 1 fills the organisation field with its short name and keeps
     * the organisation layout visible. A send with no message must raise a toast and post nothing.
     * A send with the message must close the form and post the clinic id, subject and e-mail, and
     * a text that begins with the message.
     */
    @Test
    public void feedbackGoesToTheChosenClinicWithItsSubjectOnceTheMessageIsTyped() throws Exception {
        FeedbackActivity feedback = openFeedbackAndPickLpu((StartIris) startApp(), 1);
        assertEquals("ГП1", text(feedback, R.id.et_feedback_org));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.orgLayout).getVisibility());

        feedback.findViewById(R.id.et_feedback_theme).performClick();
        IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        ChooseSubjectActivity subjects = Robolectric.buildActivity(ChooseSubjectActivity.class, pick.intent).setup().get();
        ListView list = subjects.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() == 3, 5000);
        // In this data the subject at list index 2 is later sent as SUBJECT "3".
        assertEquals("Вопрос", list.getAdapter().getItem(2));
        shadowOf(list).performItemClick(2);
        returnResult(feedback, pick, subjects);
        assertEquals("Вопрос", text(feedback, R.id.et_feedback_theme));

        type(feedback, R.id.et_feedback_name, "Иван Петров");
        type(feedback, R.id.et_feedback_email, "ivan@example.org");
        feedback.findViewById(R.id.sendButton).performClick();
        // No request is made without a message: the server's feedback array is still empty.
        assertEquals(feedback.getString(R.string.toast_enter_feedback_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state("feedback").length());

        type(feedback, R.id.et_feedback_message, "Спасибо доктору");
        feedback.findViewById(R.id.sendButton).performClick();
        // The form finishing is the sign the send went through, so the toast and the server state
        // are read only after it.
        idleUntil(feedback::isFinishing, 5000);
        assertEquals(feedback.getString(R.string.toast_feedback_was_sent), ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.state("feedback").getJSONObject(0);
        assertEquals("101", sent.getString("MO_ID"));
        assertEquals("3", sent.getString("SUBJECT"));
        assertEquals("ivan@example.org", sent.getString("EMAIL"));
        assertTrue(sent.getString("TEXT").startsWith("Спасибо доктору ("));
    }

    /**
     * Row 0 of the clinic picker is technical support. Choosing it hides the organisation layout,
     * and the message is stored under the topic named Medicine72Tech instead of in the feedback
     * array.
     */
    @Test
    public void feedbackToTechnicalSupportGoesByEmailToTheTechnicalTopic() throws Exception {
        StartIris main = SignIn.signIn(server);
        FeedbackActivity feedback = openFeedbackAndPickLpu(main, 0);
        assertEquals("Техническая поддержка", text(feedback, R.id.et_feedback_org));
        assertEquals(View.GONE, feedback.findViewById(R.id.orgLayout).getVisibility());

        sendTechnicalMessage(feedback);

        assertEquals(feedback.getString(R.string.toast_feedback_was_sent), ShadowToast.getTextOfLatestToast());
        JSONObject topic = server.find(server.state("feedbackTopics"), "name", "Medicine72Tech");
        JSONObject message = server.state("feedbackMessages").getJSONObject(0);
        assertEquals(topic.getLong("id"), message.getLong("topicId"));
        assertEquals("ivan@example.org", message.getString("email"));
        assertEquals("Иван Петров", message.getString("authorName"));
        // signed in, the e-mail becomes the user's
        idleUntilQuiet();
        // The user record is read only after pending work settles, since the e-mail update can
        // arrive after the form has closed.
        assertEquals("ivan@example.org", server.find(server.state("users"), "id", main.sessionApi.getUserId()).getString("email"));
    }

    /**
     * Removing the only seeded topic means sending must first create it and then file the message
     * under the id the server returns.
     */
    @Test
    public void theFirstTechnicalMessageGoesOutWhenItsTopicIsCreatedWithId1() throws Exception {
        // no topic yet: the technical one is made, and the server gives it id 1
        server.state("feedbackTopics").remove(0);
        FeedbackActivity feedback = openFeedbackAndPickLpu((StartIris) startApp(), 0);
        sendTechnicalMessage(feedback);

        assertEquals(feedback.getString(R.string.toast_feedback_was_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.find(server.state("feedbackTopics"), "name", "Medicine72Tech").getLong("id"));
        assertEquals(1, server.state("feedbackMessages").getJSONObject(0).getLong("topicId"));
    }

    /** Ivan's message to technical support, sent from the form; the form closes once the server has it. */
    private static void sendTechnicalMessage(FeedbackActivity feedback) throws InterruptedException {
        type(feedback, R.id.et_feedback_name, "Иван Петров");
        type(feedback, R.id.et_feedback_email, "ivan@example.org");
        type(feedback, R.id.et_feedback_message, "Не открывается карта");
        feedback.findViewById(R.id.sendButton).performClick();
        idleUntil(feedback::isFinishing, 5000);
    }

    /** Main screen → feedback form → its clinic field → the clinic list, where the row at position is chosen. */
    private FeedbackActivity openFeedbackAndPickLpu(StartIris main, int position) throws Exception {
        main.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.et_feedback_org).performClick();
        IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        // The clinic picker is StartIris itself, started for a result. Its list waits for three
        // rows, one more than the plain clinic list, with technical support at position 0.
        StartIris picker = Robolectric.buildActivity(StartIris.class, pick.intent).setup().get();
        RecyclerView list = waitForRows(picker, R.id.lpuList, 3);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        returnResult(feedback, pick, picker);
        return feedback;
    }

    /**
     * The picker must have finished itself after the choice. Its result code and data are then
     * delivered to the caller under the original request intent, as the system would deliver them.
     */
    private static void returnResult(Activity caller, IntentForResult request, Activity picked) {
        assertTrue(picked.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    /**
     * Two waits: first for the list view to exist, as it may appear only once the screen has
     * loaded. Then the adapter must report exactly the given number of rows and that many child
     * views must be laid out, so findViewHolderForAdapterPosition finds a holder for each
     * position.
     */
    private static RecyclerView waitForRows(Activity activity, int listId, int rows) throws InterruptedException {
        idleUntil(() -> activity.findViewById(listId) != null, 5000);
        RecyclerView list = activity.findViewById(listId);
        idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows, 5000);
        return list;
    }

    /**
     * Sets the text directly, with no focus change or key events, so only text watchers and later
     * reads see it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Casts to EditText, so it fails with ClassCastException on any other view.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
