package ru.galmevia.android.lifehelpers.models;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A risk value with its time, read from JSON.
 */
public class RiskScore {

    private Double riskValue;
    private Date date;

    /**
     * An unparsable string gives a null object, which fromJson turns into an empty RiskScore
     * rather than an error.
     */
    public static RiskScore fromJsonString(String data) {
        JSONObject jsonObj = null;
        try{
            jsonObj = new JSONObject(data);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return fromJson(jsonObj);
    }

    /**
     * On any failure the score is returned with whatever was already set. A bad date leaves
     * riskValue filled and date null.
     */
    public static RiskScore fromJson(JSONObject jsonObj) {
        RiskScore riskScore = new RiskScore();
        try {
            riskScore.setRiskValue(jsonObj.getDouble("riskValue"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = format.parse(jsonObj.getString("date"));
            riskScore.setDate(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return riskScore;
    }

    public static ArrayList<RiskScore> fromJsonArray(String data) {
        ArrayList<RiskScore> lstScore = new ArrayList<>();
        try{
            JSONArray jsonObj = new JSONArray(data);
            for (int i = 0; i < jsonObj.length(); i++) {
                RiskScore riskScore = fromJson(jsonObj.getJSONObject(i));
                // Scores of exactly zero are dropped. A null riskValue throws on unboxing, which
                // ends the loop with the scores gathered so far.
                if (riskScore.getRiskValue() != 0) {
                    lstScore.add(riskScore);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstScore;
    }

    public Double getRiskValue() {
        return this.riskValue;
    }

    public void setRiskValue(double riskValue) {
        this.riskValue = riskValue;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return this.date;
    }

    public RiskScore(){

    }
}
