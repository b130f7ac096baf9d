/*
 * Seeds the TimeZone table once from timezones.csv and provides saveCsvRows, which
 * ImportCurrencyTask also uses. Each import checks the row count under a class lock, then reads
 * the asset line by line and hands every four-field row to a RowSaver inside one database
 * transaction.
 */
package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.activeandroid.Cache;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.TimeZone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Fills the TimeZone table from assets/timezones.csv (name,nameCn,countryEn,countryCn) when it is
 * empty.
 */
public class ImportTimeZoneTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public ImportTimeZoneTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        importIfEmpty(context);
        return null;
    }

    public static synchronized void importIfEmpty(Context context) {
        if (TimeZoneDAO.getInstance().countAll() > 0) {
            return;
        }
        saveCsvRows(context, "timezones.csv", row -> {
            TimeZone zone = new TimeZone();
            zone.setName(row[0]);
            zone.setNameCn(row[1]);
            zone.setCountryEn(row[2]);
            zone.setCountryCn(row[3]);
            zone.save();
        });
    }

    interface RowSaver {
        void save(String[] row);
    }

    /**
     * Saves each row of a comma-separated asset with 4 columns (header line skipped) in one
     * database transaction.
     */
    static void saveCsvRows(Context context, String asset, RowSaver saver) {
        SQLiteDatabase db = Cache.openDatabase();
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "UTF-8"))) {
            // The first line is the header; it is read only so that it is skipped.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // The limit -1 keeps trailing empty fields, so "a,b,," gives 4 fields instead of 2
                // and is still saved.
                String[] row = line.split(",", -1);
                // Lines with any other field count, such as a value that contains a comma, are
                // skipped without notice.
                if (row.length == 4) {
                    saver.save(row);
                }
            }
            // Marked successful only after the whole file is read; after an IOException,
            // endTransaction rolls back every row saved so far.
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
