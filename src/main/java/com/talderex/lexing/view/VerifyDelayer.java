/*
 * Runs a 60-second resend countdown on a button as an AsyncTask. onPreExecute disables the button
 * and switches it to the inactive colors, the background loop publishes the seconds left once per
 * second, and onProgressUpdate writes them into the label. onPostExecute re-enables the button
 * with the given label and the active colors. The constructor rejects a null button or label.
 */
package com.talderex.lexing.view;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Button;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;

public class VerifyDelayer extends AsyncTask<Void, Integer, Void>
{
	private String m_szLabel;
	private Button m_btnSend;
	public VerifyDelayer(Button btnSend, String szLabel)
	{
		m_btnSend = btnSend;
		m_szLabel = szLabel;
		if(m_btnSend == null || m_szLabel == null)
		{
			throw new IllegalArgumentException("null parameter in VerifyDelayer");
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		m_btnSend.setEnabled(false);
		m_btnSend.setTextColor(LXApplication.getInstance().getResources().getColor(R.color.white));
		m_btnSend.setBackgroundDrawable(LXApplication.getInstance().getResources().getDrawable(R.drawable.getcode_bacground_false));
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		m_btnSend.setEnabled(true);
		m_btnSend.setText(m_szLabel);
		m_btnSend.setTextColor(LXApplication.getInstance().getResources().getColor(R.color.app_color));
		m_btnSend.setBackgroundDrawable(LXApplication.getInstance().getResources().getDrawable(R.drawable.getcode_bacground));
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		for(int i = 0; i < 60 ; i++)
		{
			// Publishes 60 down to 1: the first update reads "60秒后重发" and the last reads "1秒后重发",
			// one second before the label is restored.
			publishProgress(60 - i);
			SystemClock.sleep(1000);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
		m_btnSend.setText(values[0] + "秒后重发");
	}
}
