/*
 * Builds a complete sample trip through the app's services, renders a trip as comparable text, and
 * reinitializes the local database. make creates the event, saves each step part first, and passes
 * the step to StepService with the event. The hotel step also carries an alarm, checklist and link
 * JSON, a photo backed by a small file, and an expense; a second expense belongs to the trip
 * alone. describe reads a trip back for one row status in a fixed category order, so equal data
 * gives an equal string. openDatabase reruns ActiveAndroid's initialization against a wrapped
 * Context and clears the cached user.
 */
package com.belnerel.steps.data;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.alibaba.fastjson.JSON;
import com.belnerel.steps.model.local.*;
import com.belnerel.steps.service.AlarmService;
import com.belnerel.steps.service.DocumentService;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.ExpenseService;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.service.UserService;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/** A trip saved as the step screens save it, a text of what it holds, and a database reopen. */
public final class Trips {
    /**
     * Every time is T plus or minus whole hours, with H as one hour in milliseconds; the hotel
     * checkout is T + 20*H, that is T + 72,000,000 ms.
     */
    private static final long T = 1780000000000L, H = 3600000L;

    private Trips() {
    }

    /** One step of each category; the hotel has coordinates, an alarm, a checklist, links, a photo and an expense. */
    public static Event make(Context ctx, String title) throws Exception {
        Event event = EventService.getInstance().createEvent(ctx, title);
        GeoPoint geo = new GeoPoint(35.6812, 139.7671);
        // The point is saved before the hotel references it, so the hotel row can point at it.
        geo.save();
        StepHotel hotel = new StepHotel().setName("Sakura Inn").setAddress("Ginza 1").setRoomType("twin")
                .setCheckInTime(new Date(T)).setCheckOutTime(new Date(T + 20 * H)).setGeoLocation(geo);
        hotel.saveWithTime();
        AlarmService alarms = AlarmService.getInstance(ctx);
        // Takes the third alarm description from the service's list and maps it back to its stored
        // value.
        Alarm alarm = new Alarm().setValue(alarms.getValueByDescript(alarms.getDescriptionAt(2)));
        alarm.saveWithTime();
        Step hotelStep = new Step().setStepHotel(hotel).setAlarm(alarm).setNotes("late arrival")
                .setCheckListItems("[{\"content\":\"Passport\",\"checked\":true}]");
        hotelStep.setLinks("[{\"title\":\"Map\",\"url\":\"https://example.com/map\"}]");
        // The step is saved with its alarm and attached to the event; the later category steps use
        // the same call through save().
        StepService.getInstance().saveStepWithAlarm(ctx, event, hotelStep);
        // The three bytes only make the file non-empty; describe prints its original name, not its
        // path.
        File image = new File(ctx.getFilesDir(), "room.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {1, 2, 3});
        }
        Document photo = DocumentService.getInstance().createDocument(image.getPath());
        // Attaching the photo to the hotel step is what lets st.photos(status) find it later.
        photo.setStepOfPhotos(hotelStep);
        photo.saveWithTime();
        ExpenseService expenses = ExpenseService.getInstance();
        // Tied to both the hotel step and the trip, so describe prints it on the hotel line and
        // again in the trip's expense lines.
        expenses.saveExpense(new Expense().setAmount(120.5).setCurrencyCode("JPY").setCategory("Hotel")
                .setTime(new Date(T)), hotelStep, event);
        // No step, so its trip expense line ends in null.
        expenses.saveExpense(new Expense().setAmount(30).setCurrencyCode("USD").setCategory("Other")
                .setTime(new Date(T + H)), null, event);

        StepFlight flight = new StepFlight().setFlightNo("NH 7").setAirlineName("ANA").setDepartureAirportName("SFO")
                .setArrivalAirportName("NRT").setDepartureTime(new Date(T - 12 * H)).setArrivalTime(new Date(T - 2 * H));
        flight.saveWithTime();
        save(ctx, event, new Step().setStepFlight(flight).setTitle("NH 7"));
        GeoPoint temple = new GeoPoint(35.7148, 139.7967);
        temple.save();
        StepPlace place = new StepPlace().setName("Senso-ji").setAddress("Asakusa").setGeoPoint(temple);
        place.saveWithTime();
        save(ctx, event, new Step().setStepPlace(place).setStartTime(new Date(T + 24 * H)));
        StepRestaurant food = new StepRestaurant().setName("Sushi Dai").setTelephone("03-0000");
        food.saveWithTime();
        save(ctx, event, new Step().setStepRestaurant(food).setStartTime(new Date(T + 26 * H)));
        StepTrain train = new StepTrain().setTrainNo("Nozomi 1").setDepartureStationName("Tokyo")
                .setArrivalStationName("Kyoto").setDepartureTime(new Date(T + 48 * H)).setArrivalTime(new Date(T + 50 * H));
        train.saveWithTime();
        save(ctx, event, new Step().setStepTrain(train));
        StepTransport bus = new StepTransport().setType("Bus").setDeparturePoint("Kyoto").setArrivalPoint("Nara")
                .setDepartureTime(new Date(T + 52 * H)).setArrivalTime(new Date(T + 53 * H));
        bus.saveWithTime();
        save(ctx, event, new Step().setStepTransport(bus).setTitle("Bus to Nara"));
        // A step with only a category and title, without a detail object.
        save(ctx, event, new Step().setCategory("Preparation").setTitle("Pack"));
        return event;
    }

    private static void save(Context ctx, Event event, Step step) {
        StepService.getInstance().saveStepWithAlarm(ctx, event, step);
    }

    /** What a trip's rows of that status hold, as the screens read them (local ids and paths left out). */
    public static String describe(Event e, String status) {
        StringBuilder s = new StringBuilder(e.getTitle());
        // A fixed order independent of save order, so a fresh trip and its reopened copy print the
        // same lines.
        for (String category : new String[] {"Flight", "Hotel", "Place", "Restaurant", "Train", "Transport", "Preparation"}) {
            // Steps are reread for every category, and only those whose category matches are
            // printed.
            for (Step st : e.steps(status)) {
                if (!category.equals(st.getCategory())) {
                    continue;
                }
                // Fields are joined with '|'; missing values print as null.
                s.append("\n").append(category).append('|').append(st.getTitle()).append('|').append(time(st.getStartTime()))
                        .append('|').append(time(st.getEndTime())).append('|').append(st.getNotes())
                        .append('|').append(st.getAlarm() == null ? null : st.getAlarm().getValue())
                        .append('|').append(json(st.getCheckListItems())).append('|').append(json(st.getLinks()));
                for (Document d : st.photos(status)) {
                    s.append("|photo ").append(d.getOriginalName());
                }
                StepHotel h = st.getStepHotel();
                if (h != null) {
                    // For the sample hotel this appends "|Ginza 1 twin 35.6812,139.7671".
                    s.append('|').append(h.getAddress()).append(' ').append(h.getRoomType()).append(' ')
                            .append(h.getGeoLocation().getLatitude()).append(',').append(h.getGeoLocation().getLongitude());
                }
                if (st.getStepPlace() != null) {
                    s.append('|').append(st.getStepPlace().getGeoPoint().getLatitude());
                }
                if (st.getStepFlight() != null) {
                    s.append('|').append(st.getStepFlight().getFlightNo()).append(' ').append(st.getStepFlight().getArrivalAirportName());
                }
                if (st.getStepTrain() != null) {
                    s.append('|').append(st.getStepTrain().getArrivalStationName());
                }
                if (st.getStepTransport() != null) {
                    s.append('|').append(st.getStepTransport().getType()).append(' ').append(st.getStepTransport().getArrivalPoint());
                }
                if (st.getStepRestaurant() != null) {
                    s.append('|').append(st.getStepRestaurant().getTelephone());
                }
                // No separator between amount and code, as in "|expense 120.5JPY".
                for (Expense x : st.expenses(status)) {
                    s.append("|expense ").append(x.getAmount()).append(x.getCurrencyCode());
                }
            }
        }
        // Every expense of the trip, with or without a step, on its own line ending in its step's
        // category.
        for (Expense x : e.expenses(status)) {
            s.append("\nexpense ").append(x.getAmount()).append(' ').append(x.getCurrencyCode()).append(' ')
                    .append(x.getCategory()).append(' ').append(time(x.getTime())).append(' ')
                    .append(x.getStep() == null ? null : x.getStep().getCategory());
        }
        return s.toString();
    }

    /**
     * Returns a boxed Long so a missing date prints as null.
     */
    private static Long time(Date d) {
        return d == null ? null : d.getTime();
    }

    private static String json(String text) {
        // Parsing and printing again normalizes the JSON layout; null or empty text gives null.
        return text == null || text.isEmpty() ? null : String.valueOf(JSON.parse(text));
    }

    /**
     * Closes the database and opens that of the named install (null: the app's own file; a new name
     * starts empty, as a new install), as a restarted app does: the stand-in starts afresh for
     * another Context, its identity cache included.
     */
    public static void openDatabase(final String install) {
        Application app = RuntimeEnvironment.getApplication();
        // Returning itself as the application context makes ActiveAndroid keep this wrapper and
        // its database path.
        Context restarted = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getDatabasePath(String name) {
                // An install named b turns a database x.db into b-x.db; null keeps the app's own
                // file.
                return super.getDatabasePath(install == null ? name : install + "-" + name);
            }
        };
        // The model classes are listed explicitly for the new configuration.
        ActiveAndroid.initialize(new Configuration.Builder(restarted).addModelClasses(Airline.class, Airport.class,
                Alarm.class, BaseEntity.class, Checklist.class, Document.class, Event.class, Expense.class,
                GeoPoint.class, Step.class, StepFlight.class, StepHotel.class, StepPlace.class, StepRestaurant.class,
                StepTrain.class, StepTransport.class, TimeZone.class, Currency.class, User.class,
                SyncFailureLog.class).create());
        // Clears the cached user so the next lookup does not reuse an object from before the
        // reopen.
        UserService.setCurrentUser(null);
    }
}
