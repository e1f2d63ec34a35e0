package com.renrovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the splash layout for about two seconds, then hands over to Main.
 */
public class SplashActivity extends Activity {


		TextView img;
		ImageView imgLogo;
		MyCounter mc;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash);
			
			// Duration and interval are equal, so only onFinish matters, after about two seconds.
			mc = new MyCounter(2000, 2000);
			mc.start();
			imgLogo = findViewById(R.id.imageView1);
		}

		// Leaving the splash (Back or Home) stops the count, so Main is not started behind the user.
		@Override
		protected void onStop() {
			super.onStop();
			mc.cancel();
		}

		// Coming back to the splash counts the two seconds again.
		@Override
		protected void onRestart() {
			super.onRestart();
			mc.start();
		}
		public class MyCounter extends CountDownTimer {

			public MyCounter(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// Finishing keeps the splash off the back stack, so Back from Main does not return
				// here.
				finish();
				Intent i = new Intent(SplashActivity.this,Main.class);
				startActivity(i);
			}
		}
	
		
	}
