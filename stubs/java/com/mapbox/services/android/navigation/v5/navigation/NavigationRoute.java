// Stand-in for the Mapbox navigation SDK's NavigationRoute (that SDK is not served here and its
// routing is a remote server). It asks no server: the answer is one route, the straight line from
// origin to destination, with its distance in metres computed from the two points (Turf).
// Draws nothing.
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class NavigationRoute {
    private final Point origin;
    private final Point destination;

    private NavigationRoute(Point origin, Point destination) {
        this.origin = origin;
        this.destination = destination;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    /**
     * Answers on the main thread through callback.onResponse (the Call argument is null).
     */
    public void getRoute(final Callback<DirectionsResponse> callback) {
        List<Point> line = new ArrayList<>();
        line.add(origin);
        line.add(destination);
        DirectionsRoute route = DirectionsRoute.builder()
                .distance(TurfMeasurement.distance(origin, destination, TurfConstants.UNIT_METERS))
                .geometry(LineString.fromLngLats(line).toPolyline(6))
                .build();
        // build() sets each route's index in this list, so it must be mutable.
        List<DirectionsRoute> routes = new ArrayList<>();
        routes.add(route);
        final DirectionsResponse response = DirectionsResponse.builder()
                .code("Ok")
                .routes(routes)
                .build();
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onResponse(null, Response.success(response)));
    }

    public static class Builder {
        private Point origin;
        private Point destination;

        public Builder accessToken(String accessToken) {
            return this;
        }

        public Builder origin(Point origin) {
            this.origin = origin;
            return this;
        }

        public Builder destination(Point destination) {
            this.destination = destination;
            return this;
        }

        public NavigationRoute build() {
            return new NavigationRoute(origin, destination);
        }
    }
}
