/*
 * A one-method callback; each change arrives as an MProcessData whose mStatus code tells the
 * state.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.basicstruct.MProcessData;

/**
 * Receives a session's status as it changes (ready, running with the current time, paused, stopped, errors).
 */
public interface ISessionStatusListener {
    void onSessionStatus(MProcessData status);
}
