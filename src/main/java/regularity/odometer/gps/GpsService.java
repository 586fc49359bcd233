/*
 * An Android service that registers for GPS location and status updates on creation, removes them
 * on destruction, and republishes them as local broadcasts. Each callback does its work on a new
 * thread, so the shared fix, accuracy, position and speed fields go through synchronized
 * accessors. A fix counts when the last location is at most 3000 ms old and its accuracy is within
 * maxAccuracy; location and speed are sent only while fixed, status on every event. A 3000 ms
 * timeout on a Handler marks the fix lost once status events stop.
 */
package regularity.odometer.gps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import regularity.odometer.format.OdometerMath;

/**
 * Minion to handle all GPS stuff.
 */

public class GpsService
	extends Service
	implements GpsStatus.Listener, LocationListener {


  public static String
	  ACTION_GPS_STATUS = "regularity.odometer.gps.sendGpsStatusAction",
	  ACTION_GPS_LOCATION = "regularity.odometer.gps.sendGpsLocationAction",
	  ACTION_GPS_SPEED = "regularity.odometer.gps.sendGpsSpeedAction";
  public static String
	  EXTRA_GPS_STATUS = "GPS_STATUS",
	  EXTRA_LATITUDE = "LATITUDE",
	  EXTRA_LONGITUDE = "LONGITUDE",
	  EXTRA_GPS_PRECISION = "GPS_PRECISION",
	  EXTRA_GPS_SPEED = "GPS_SPEED";
  private static String EXTRA_SPEED = "SPEED";
  /**
   * maxAccuracy is the largest location accuracy, in metres as Location reports it, still treated
   * as a fix.
   */
  private double maxAccuracy = 10, speed, longitude, latitude, accuracy;
  private boolean fixed;
  private long fixTime;
  private LocalBroadcastManager broadcastManager;
  private Intent statusIntent = new Intent(ACTION_GPS_STATUS),
	  locationIntent = new Intent(ACTION_GPS_LOCATION),
	  speedIntent = new Intent(ACTION_GPS_SPEED);
  private String threadName = "GpsStatusBroadcastThread";
  private Handler handler;
  private Runnable timeoutRunnable;

  private void registerLocationUpdates() {
	LocationManager locationManager =
		(LocationManager) getSystemService(Context.LOCATION_SERVICE);
	// A minimum time and distance of 0 request every GPS update the provider delivers.
	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	locationManager.addGpsStatusListener(this);
  }

  public GpsService() {
  }

  @Override
  public IBinder onBind(Intent intent) {
	// Returning null means the service can be started but not bound.
	return null;
  }

  private synchronized void setLatitude(double lat) {
	this.latitude = lat;
  }

  private synchronized void setSpeed(float val) {
	this.speed = val;
  }

  private synchronized void setFixTime(long l) {
	this.fixTime = l;
  }

  private synchronized void setFixed(boolean fixed) {
	this.fixed = fixed;
  }

  private void initBroadcastManager() {
	this.broadcastManager = LocalBroadcastManager.getInstance(this);
  }

  private synchronized void broadcastSpeed() {
	speedIntent.putExtra(EXTRA_GPS_SPEED, getSpeed());
	broadcastManager.sendBroadcast(speedIntent);
  }

  private synchronized void setLongitude(double longitude) {
	this.longitude = longitude;
  }

  private synchronized void setAccuracy(double accuracy) {
	this.accuracy = accuracy;
  }

  private synchronized double getSpeed() {
	return speed;
  }

  private synchronized boolean isFixed() {
	return fixed;
  }

  private synchronized double getLatitude() {
	return latitude;
  }

  private synchronized double getLongitude() {
	return longitude;
  }

  private synchronized double getAccuracy() {
	return accuracy;
  }

  private synchronized Intent getLocationIntent() {
	return locationIntent;
  }

  private synchronized void broadcastStatus() {
	// Unlike the location and speed intents, the status intent is rebuilt for each broadcast.
	statusIntent = new Intent(ACTION_GPS_STATUS);
	statusIntent.putExtra(EXTRA_GPS_STATUS, this.fixed);
	statusIntent.putExtra(EXTRA_GPS_PRECISION, this.accuracy);
	broadcastManager.sendBroadcast(statusIntent);
  }

  private synchronized void updateFixed() {
	// A location 2500 ms old with accuracy 8 counts as fixed; one 3500 ms old, or with accuracy
	// 12, does not.
	setFixed(System.currentTimeMillis() - getFixTime() <= 3000
		&& getAccuracy() <= maxAccuracy);
  }

  private synchronized long getFixTime() {
	return fixTime;
  }

  private synchronized void broadcastLocation() {
	locationIntent.putExtra(EXTRA_LATITUDE, getLatitude());
	locationIntent.putExtra(EXTRA_LONGITUDE, getLongitude());
	locationIntent.putExtra(EXTRA_GPS_PRECISION, getAccuracy());
	broadcastManager.sendBroadcast(getLocationIntent());
  }

  @Override
  public void onCreate() {
	super.onCreate();
	handler = new Handler();
	timeoutRunnable = new Runnable() {
	  @Override
	  public void run() {
		// Runs when no status event reset the timer within 3000 ms; infinite accuracy keeps
		// updateFixed false until a new location sets a real value.
		accuracy = Double.POSITIVE_INFINITY;
		fixed = false;
		broadcastStatus();
	  }
	};
	initBroadcastManager();
	registerLocationUpdates();
  }

  @Override
  public void onDestroy() {
	super.onDestroy();
	LocationManager locationManager =
		(LocationManager) getSystemService(Context.LOCATION_SERVICE);
	locationManager.removeUpdates(this);
	locationManager.removeGpsStatusListener(this);
  }

  @Override
  public void onGpsStatusChanged(final int status) {
	Runnable gpsStatusRunnable = new Runnable() {
	  @Override
	  public void run() {
		switch (status) {
		  case GpsStatus.GPS_EVENT_FIRST_FIX:
		  case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			updateFixed();
			break;
		  default:
			break;
		}
		// Each status event cancels and re-posts the timeout, so it fires only 3000 ms after the
		// last event.
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, 3000);
		broadcastStatus();
	  }
	};
	new Thread(gpsStatusRunnable, threadName).start();
  }

  @Override
  public void onLocationChanged(final Location location) {
	Runnable runnable = new Runnable() {
	  @Override
	  public void run() {
		setFixTime(System.currentTimeMillis());
		setAccuracy(location.getAccuracy());
		setLatitude(location.getLatitude());
		setLongitude(location.getLongitude());
		// Location speed is in m/s and is converted to km/h before broadcast.
		setSpeed(OdometerMath.msToKmh(location.getSpeed()));
		updateFixed();
		// Position and speed are withheld while unfixed, but status goes out either way.
		if (isFixed()) {
		  broadcastLocation();
		  broadcastSpeed();
		}
		broadcastStatus();
	  }
	};
	new Thread(runnable, "LocationBroadcastThread").start();
  }

  @Override
  public void onStatusChanged(String s, int i, Bundle bundle) {

  }

  @Override
  public void onProviderEnabled(String s) {

  }

  @Override
  public void onProviderDisabled(String s) {

  }
}
