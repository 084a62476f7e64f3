package com.brivotra.clubapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared helpers: message dialog and toast, the one OkHttp client, and the id/name lists behind
 * the gender, blood group and marital status spinners (position i shows name i and sends id i).
 */
public class Utility {

    private static OkHttpClient client;

    /**
     * Gender: position 0 = "1" Male, 1 = "2" Female.
     */
    public static List<String> genderId = new ArrayList<>();
    public static List<String> genderName = new ArrayList<>();
    /**
     * Blood group: the position equals the code ("1".."8"), so position 0 is a placeholder.
     */
    public static List<String> bloodId = new ArrayList<>();
    public static List<String> bloodName = new ArrayList<>();
    /**
     * Marital status: the position is HasPartner - 1.
     */
    public static List<String> maritalId = new ArrayList<>();
    public static List<String> maritalName = new ArrayList<>();

    /**
     * Shows the message with an OK button; context must be an Activity.
     */
    public static void dialog(String message, Context context, Object unused) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void ShowLongNotification(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static synchronized OkHttpClient okhttp() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Each set* call refills its lists, so repeated calls never add duplicates.
     */
    public static void setGender() {
        fill(genderId, genderName, new String[]{"1", "2"}, new String[]{"Male", "Female"});
    }

    public static void setBlood() {
        fill(bloodId, bloodName, new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8"},
                new String[]{"Select Blood Group", "O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-"});
    }

    public static void setMarital() {
        fill(maritalId, maritalName, new String[]{"1", "2", "3"}, new String[]{"Single", "Married", "Other"});
    }

    private static void fill(List<String> ids, List<String> names, String[] idValues, String[] nameValues) {
        ids.clear();
        ids.addAll(Arrays.asList(idValues));
        names.clear();
        names.addAll(Arrays.asList(nameValues));
    }
}
