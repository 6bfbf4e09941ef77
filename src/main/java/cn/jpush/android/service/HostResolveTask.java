/*
 * Resolves a host name on a background thread and writes the outcome straight into fields of the
 * given PushService. Type 0 stores every address and sets addressesResolved, type 1 stores one
 * address, and any other type or an UnknownHostException leaves the fields cleared.
 */
package cn.jpush.android.service;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolveTask extends AsyncTask<Void, Void, Void> {

	final PushService service;

	String host;

	int type;

	public HostResolveTask(PushService service, String host, int type) {
	    super();
	    this.host = "";
	    this.type = 0;
	    this.service = service;
	    this.host = host;
	    this.type = type;
	    // The constructor clears all three service results, so until doInBackground finishes a
	    // reader sees null and false rather than an earlier lookup's results.
	    service.addresses = null;
	    service.addressesResolved = false;
	    service.address = null;
	}

    private Void resolveHost() {
        try {
            this.service.addressesResolved = false;

            if(this.type == 0) {
                this.service.addresses = InetAddress.getAllByName(this.host);
                if (this.service.addresses != null) {
                    this.service.addressesResolved = true;
                }
            }
            else if(1 == this.type) {
                this.service.address = InetAddress.getByName(this.host);
            }
            return null;
        }
        catch (UnknownHostException e) {
            return null;
        }
    }

    @Override
    protected final Void doInBackground(Void... params) {
        Void result = this.resolveHost();
        return result;
    }
 }
