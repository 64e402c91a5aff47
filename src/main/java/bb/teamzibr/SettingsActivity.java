/*
 * Supplies SettingsActivityDefinition with its concrete pieces: adapters listing actor states and
 * background images, a randomizer, a hint bitmap and a one-time alarm setup. Selections are
 * written only to thronesSharedPreferences. The listener from registerListeners then refreshes
 * mPagerAdapter's actor or background list when the matching key changes, so clicks and randomize
 * reach the UI through storage. firstTime schedules two notification alarms on the first launch
 * only, tracked by a flag in "MyPrefsFile".
 */
package bb.teamzibr;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import bb.teamzibr.actor.ActorDefinition;
import bb.teamzibr.actor.ActorFactory;
import bb.teamzibr.application.ContextCarrier;
import bb.teamzibr.application.LoaderImage;
import bb.teamzibr.application.SettingsActivityDefinition;
import bb.teamzibr.application.selector.ActorAdapterDefinition;
import bb.teamzibr.application.selector.BackgroundAdapterDefinition;
import bb.teamzibr.application.thronesSharedPreferences;
import bb.teamzibr.lwm.R;
import bb.teamzibr.util.Util;

public class SettingsActivity extends SettingsActivityDefinition {

    /**
     * Kept in a field because SharedPreferences holds listeners weakly; an unreferenced listener
     * could be garbage-collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;

    @Override
    public RecyclerView.Adapter getActorsAdapter() {
        return new ActorAdapter();
    }

    @Override
    public RecyclerView.Adapter getBackgroundsAdapter() {
        return new BackgroundsAdapter();
    }

    @Override
    public void randomize() {
        // The actor draw spans states + 1 values and is stored shifted down by one, so the stored
        // state can sit one below the first sprite row.
        int posActor = Util.getIntRandom(getResources().getInteger(R.integer.states) + 1);
        int posBackground = Util.getIntRandom(getResources().getStringArray(R.array.backgrounds).length);

        thronesSharedPreferences.setActorState(posActor - 1);
        thronesSharedPreferences.setBackgroundState(getResources().getStringArray(R.array.backgrounds)[posBackground]);
    }

    @Override
    public void registerListeners() {
        mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Keys other than the two state keys are ignored.
                switch (key) {
                    case thronesSharedPreferences.ACTOR_STATE: {
                        mPagerAdapter.updateActors();
                        break;
                    }
                    case thronesSharedPreferences.BACKGROUND_STATE: {
                        mPagerAdapter.updateBackgrounds();
                        break;
                    }
                }
            }
        };

        thronesSharedPreferences.getPrefs().registerOnSharedPreferenceChangeListener(mPrefsListener);
    }

    @Override
    public Bitmap getActorHint() {
        // A fresh actor fixed at state 0 gives the first sprite row as the hint image.
        ActorDefinition actor = ActorFactory.getActor();
        actor.setCurrentState(0);
        return actor.getBitmapState();
    }

    private class ActorAdapter extends ActorAdapterDefinition {

        @Override
        public Actable[] getActors() {
            // The array holds states + getMultiFactor() entries, and entry i gets state i -
            // getMultiFactor(). With 4 states and a factor of 1, the states are -1, 0, 1, 2, 3.
            // ActorDefinition swaps the negative one for its instance id.
            Actable[] actors = new ActorImplementation[ContextCarrier.get().getResources().getInteger(R.integer.states)+ getMultiFactor()];
            for (int i = 0; i < actors.length; ++i) {
                actors[i] = new ActorImplementation(ActorFactory.getActor());
                actors[i].setCurrentState(i - getMultiFactor());
            }
            return actors;
        }

        @Override
        public void onClick(int position) {
            // The list position and the stored state differ by getMultiFactor(); getSelected
            // applies the reverse shift. With a factor of 1, position 0 stores -1 and getSelected
            // maps it back to 0.
            thronesSharedPreferences.setActorState(position - getMultiFactor());
        }

        @Override
        public int getSelected() {
            return thronesSharedPreferences.getActorState() + getMultiFactor();
        }

        @Override
        public Bitmap getBitmapMulti() {
            return LoaderImage.getBitmapActorMulti();
        }

        @Override
        public boolean hasMulti() {
            return true;
        }

        /**
         * Wraps an ActorDefinition so the adapter sees only the Actable calls.
         */
        class ActorImplementation implements Actable {

            private ActorDefinition mActor;

            public ActorImplementation(ActorDefinition actor) {
                mActor = actor;
            }

            @Override
            public Bitmap getBitmapState() {
                return mActor.getBitmapState();
            }

            @Override
            public void setCurrentState(int pos) {
                mActor.setCurrentState(pos);
            }

        }
    }

    private class BackgroundsAdapter extends BackgroundAdapterDefinition {

        @Override
        public void onClick(int position) {
            // A position outside mBitmapNames falls back to the first background.
            if (position < 0 || position >= mBitmapNames.length)
                position = 0;

            thronesSharedPreferences.setBackgroundState(mBitmapNames[position]);
        }

        @Override
        public Bitmap[] getBackgrounds() {
            Bitmap[] bitmaps = new Bitmap[mBitmapNames.length];
            for (int i = 0; i < bitmaps.length; ++i) {
                // Each name from the backgrounds array is loaded through Util.getBitmapFromAssets.
                bitmaps[i] = Util.getBitmapFromAssets(mBitmapNames[i]);
            }

            return bitmaps;
        }

        @Override
        public String[] getBitmapNames() {

            // This is the same array randomize draws from, so random picks are always listed
            // names.
            return ContextCarrier.get().getResources().getStringArray(R.array.backgrounds);
        }

        @Override
        public String getSelectedBackground() {

            return thronesSharedPreferences.getBackgroundState();
        }
    }

    @Override
    protected void firstTime(){
        // A missing flag reads as true, so a fresh install takes the first-run branch.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings.getBoolean("my_first_time", true)) {
            //the app is being launched for first time

            Log.d("Comments", "First time");


            Intent myIntent = new Intent(SettingsActivity.this, AlarmReceiverr.class);
            // Both alarms use request code 3, but their intents target different receivers. They
            // stay separate PendingIntents, and neither alarm cancels the other.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingsActivity.this, 3, myIntent, 0);

// get the AlarmManager instance
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes from now.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 60 * 1000, pendingIntent);



            Intent myIntent2 = new Intent(SettingsActivity.this, AlarmReceiverMore.class);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(SettingsActivity.this, 3, myIntent2, 0);

// get the AlarmManager instance
            AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);

            // 48 * 60 * 60 * 1000 = 172,800,000 ms, 48 hours; this still fits in an int.
            alarmManager2.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 48 * 60 * 60 * 1000, pendingIntent2);

// Edit preference to make it false because we don't want this to run again
            SharedPreferences.Editor e = settings.edit();
            e.putBoolean("my_first_time", false);
            // commit writes synchronously, so the flag is stored before firstTime returns.
            e.commit();

        }else{
            Log.d("Comments","second time");
        }
    }
}
