package com.valvizo.pvz2cthddev;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Queues the activity's input and focus events for the engine, which pulls them through
 * AndroidGameApp.UI_ProcessEvents. Buffer layout (native byte order): event count, then per event
 * four ints: type, action, a, b (touch: x, y; key: key code, unicode char).
 */
public class AndroidUIEventManager
{
    static final int EVENT_TOUCH = 1;
    static final int EVENT_KEY = 2;
    static final int EVENT_GOT_FOCUS = 3;
    static final int EVENT_LOST_FOCUS = 4;

    private final ArrayList<int[]> mEvents = new ArrayList<int[]>();

    private void QueueEvent(int type, int action, int a, int b)
    {
        synchronized(mEvents)
        {
            mEvents.add(new int[] { type, action, a, b });
        }
    }

    public void HandleGotFocus()
    {
        QueueEvent(EVENT_GOT_FOCUS, 0, 0, 0);
    }

    public void HandleLostFocus()
    {
        QueueEvent(EVENT_LOST_FOCUS, 0, 0, 0);
    }

    public boolean HandleTouchEvent(MotionEvent event)
    {
        for (int i = 0; i < event.getPointerCount(); i++)
        {
            QueueEvent(EVENT_TOUCH, event.getActionMasked(), (int) event.getX(i), (int) event.getY(i));
        }
        return true;
    }

    /**
     * The engine sees every key; the edit field keeps its own handling (false = not consumed).
     */
    public boolean HandleKeyEvent(KeyEvent event)
    {
        QueueEvent(EVENT_KEY, event.getAction(), event.getKeyCode(), event.getUnicodeChar());
        return false;
    }

    /**
     * Moves as many queued events as fit into the engine's buffer; true when any were moved.
     */
    public boolean ProcessEvents(ByteBuffer eventBuffer)
    {
        synchronized(mEvents)
        {
            eventBuffer.order(ByteOrder.nativeOrder());
            int count = Math.min(mEvents.size(), (eventBuffer.capacity() - 4) / 16);
            if (count <= 0)
                return false;
            eventBuffer.clear();
            eventBuffer.putInt(count);
            for (int i = 0; i < count; i++)
            {
                for (int value : mEvents.get(i))
                    eventBuffer.putInt(value);
            }
            mEvents.subList(0, count).clear();
            return true;
        }
    }
}
