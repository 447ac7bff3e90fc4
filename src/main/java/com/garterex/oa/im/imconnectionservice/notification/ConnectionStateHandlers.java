/*
 * Maps connection states to handlers that update an activity's view, and dispatches a state to its
 * handler. The map is filled once in the static initializer when the class loads, with one handler
 * per state, and every caller shares it.
 */
package com.garterex.oa.im.imconnectionservice.notification;

import android.app.Activity;
import android.view.View;

import com.garterex.oa.im.imconnectionservice.notification.handler.AuthFailStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.ConnectedStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.DisconnectStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.DuplicateLoginStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.IncompatibleStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.MaintenanceStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.VersionLowStateHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class ConnectionStateHandlers
{
    /**
     * Holds seven fixed entries; a state with no entry is ignored on dispatch.
     */
    public static final Map<ConnectionStateEnum,ConnectionStateHandler> handlers;

    static
    {
        handlers=new HashMap<ConnectionStateEnum,ConnectionStateHandler>();
        handlers.put(ConnectionStateEnum.connect, new ConnectedStateHandler());
        handlers.put(ConnectionStateEnum.disConnect, new DisconnectStateHandler());
        handlers.put(ConnectionStateEnum.auth_fail,new AuthFailStateHandler());
        handlers.put(ConnectionStateEnum.duplicate_login, new DuplicateLoginStateHandler());
        handlers.put(ConnectionStateEnum.inCompatible,new IncompatibleStateHandler());
        handlers.put(ConnectionStateEnum.auth_fail_maintenance,new MaintenanceStateHandler());
        handlers.put(ConnectionStateEnum.auth_fail_low_ver, new VersionLowStateHandler());
    }

    /**
     * Looks the state up and calls handle with the activity and view; a null or unmapped state
     * does nothing.
     */
    public static void handleConnectionState(Activity activity,View view,ConnectionStateEnum connectionStateEnum)
    {
        if(handlers.get(connectionStateEnum)!=null)
        {
            handlers.get(connectionStateEnum).handle(activity, view);
        }
    }
}
