// Stand-in for the QuickBlox SDK (not served anywhere reachable): an error reply's list of messages.
package com.quickblox.internal.core.error;

import java.util.ArrayList;

public interface QBIError {

	ArrayList<String> getErrors();
}
