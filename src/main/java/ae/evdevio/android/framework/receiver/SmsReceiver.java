/*
 * Listens for incoming SMS broadcasts, joins the bodies of the message parts sent from one fixed
 * sender name, and hands the combined text to SmsTextDecoder.parse. A non-null result is passed to
 * the SmsListener given in the constructor.
 */
package ae.evdevio.android.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import ae.evdevio.android.framework.utils.sms.SmsTextDecoder;

public final class SmsReceiver extends BroadcastReceiver {
  private final SmsListener listener;

  public SmsReceiver(SmsListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
      Bundle bundle = intent.getExtras();

      if (null != bundle) {

        try {
          // The "pdus" extra holds the raw parts of the incoming message, one byte array per part.
          Object[] pdusObj = (Object[]) bundle.get("pdus");

          SmsMessage[] smsMessages = new SmsMessage[pdusObj.length];

          for (int i = 0; i < smsMessages.length; i++) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

            // Parts from other senders stay null in the array and are skipped when joining, so the
            // text keeps only matching parts in their original order.
            if (sms.getOriginatingAddress().equalsIgnoreCase("land dept")) {
              smsMessages[i] = sms;
            }
          }

          StringBuilder builder = new StringBuilder();

          for (SmsMessage sms : smsMessages) {
            if (sms != null) {
              builder.append(sms.getDisplayMessageBody());
            }
          }

          String code = SmsTextDecoder.parse(builder.toString());

          // A null code or a missing listener means no callback is made.
          if (code != null && listener != null) {
            listener.onMessage(code);
          }
        } catch (Exception e) {
          // Any failure, such as a missing pdus extra, is logged and the broadcast is ignored.
          e.printStackTrace();
        }
      }
    }
  }

  public interface SmsListener {
    public void onMessage(String value);
  }
}
