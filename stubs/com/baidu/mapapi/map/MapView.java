// Stand-in for the Baidu map SDK (a map renderer), which is not served: only the members this app
// calls. It draws no map tiles: a plain field with the markers (a dot and a title) placed around the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffe8e4d8);
        MapStatus status = map.getMapStatus();
        // Web-mercator-like scale: 256 px for the whole world at zoom 0, doubling per level.
        double pxPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        for (MarkerOptions marker : map.markers) {
            float x = (float) (getWidth() / 2 + (marker.position.longitude - status.target.longitude) * pxPerDegree);
            float y = (float) (getHeight() / 2 - (marker.position.latitude - status.target.latitude) * pxPerDegree);
            paint.setColor(0xffe53935);
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
            if (marker.title != null) {
                paint.setColor(0xff333333);
                canvas.drawText(marker.title, x - paint.measureText(marker.title) / 2, y + paint.getTextSize(), paint);
            }
        }
    }
}
