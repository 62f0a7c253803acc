package com.bravero.xigua.util;

import android.graphics.PointF;

public class GeometryUtil {

	public static double toDegrees(double angrad) {
		// For example, PI radians gives 180.
		return 180.0 * angrad / Math.PI;
	}
	
	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	
	public static double pointDistance(PointF p1, PointF p2) {
		return distance(p1.x, p1.y, p2.x, p2.y);
	}

	//cross product of the vectors (p1 - point) and (p2 - point)
	public static double crossProduct(PointF p1, PointF p2, PointF point) {
		// Zero means the three points are collinear.
		return ((p1.x - point.x) * 1.0) * ((p2.y - point.y) * 1.0) - ((p2.x - point.x) * 1.0) * ((p1.y - point.y) * 1.0);
	}

	//checks whether testPoint lies inside the polygon given by its vertices.
	//
	//the crossing number (even-odd) method is used.
	public static boolean isPointInPolygon(int vertexCount, PointF[] vertices, PointF testPoint ) {
		// Only the parity of this crossing count matters.
		int windingNumber = 0;
		
		Segment seg1 = new Segment();

		Segment seg2 = new Segment();
		
		//seg1 is the horizontal ray going towards positive infinity starting from testPoint
		seg1.start = new PointF(testPoint.x, testPoint.y);
		seg1.end = new PointF(testPoint.x, testPoint.y);
		// The ray ends at x = 1e10, so the polygon must lie left of that.
		seg1.end.x = (float)Math.pow(10, 10);
		
		// vertexCount must not exceed vertices.length. With 0 vertices the loop is skipped and the
		// result is false.
		for (int i = 0; i < vertexCount; i++) {
			seg2.start = vertices[i];
			seg2.end = vertices[(i + 1) % vertexCount];
			//a proper crossing of the ray with this edge counts once.
			if (segmentsIntersectProperly(seg1, seg2) ||
					//a vertex lying on the ray counts only when the neighbouring
					//edges lie on opposite sides of the ray.
					(isPointOnSegment(seg1, vertices[(i + 1) % vertexCount])
							&&
							((!isPointOnSegment(seg1, vertices[(i + 2) % vertexCount])
							&&
							crossProduct(vertices[i], vertices[(i + 1) % vertexCount], seg1.start)*
							crossProduct(vertices[(i + 1) % vertexCount], vertices[(i + 2) % vertexCount], seg1.start) > 0)
							||
							(isPointOnSegment(seg1, vertices[(i + 2) % vertexCount])
							&&
							crossProduct(vertices[i], vertices[(i + 2) % vertexCount], seg1.start)*
							crossProduct(vertices[(i + 2) % vertexCount], vertices[(i + 3) % vertexCount], seg1.start) > 0))))
				{
				windingNumber++;
			}
		}
		
		// An odd number of crossings means the point is inside.
		if((windingNumber % 2 != 0))
			{
			return true;
		} 
		else
			{
			return false;
		}
	}
	
	private static boolean isPointOnSegment(Segment segment, PointF testPoint) {
	
		// This uses exact float equality for collinearity. Points strictly between the endpoints
		// match; the endpoints themselves do not.
		return  crossProduct(segment.end, testPoint, segment.start) == 0 &&
		(((testPoint.x - segment.start.x)*(testPoint.x - segment.end.x) < 0) ||
		((testPoint.y - segment.start.y)*(testPoint.y - segment.end.y) < 0));
	}
	
	//two line segments intersect when their bounding boxes overlap and each segment
	//straddles (or touches) the line through the other one.
	public static boolean segmentsIntersect(Segment u, Segment v) {

		// Touching counts as intersecting because the products are compared with >= 0.
		return (Math.max(u.start.x, u.end.x) >= Math.min(v.start.x, v.end.x) &&
				Math.max(v.start.x, v.end.x) >= Math.min(u.start.x, u.end.x) &&
				Math.max(u.start.y, u.end.y) >= Math.min(v.start.y, v.end.y) &&
				Math.max(v.start.y, v.end.y) >= Math.min(u.start.y, u.end.y) &&
				
				//the endpoints of v lie on different sides of u, or on it
				crossProduct(v.start, u.end, u.start) * crossProduct(u.end, v.end, u.start) >= 0 &&

				//the endpoints of u lie on different sides of v, or on it
				crossProduct(u.start, v.end, v.start) * crossProduct(v.end, u.end, v.start) >= 0
				);
	
	}
	
	//given three points P0, P1, and P2 returns 1 when the cross product (P1 - P0) x (P2 - P0)
	//is not negative, -1 otherwise
	public static double orientation(PointF P0, PointF P1, PointF P2) {
		// Collinear points give 1.
		if (((P1.x - P0.x) * 1.0 ) * ((P2.y - P0.y) * 1.0) - ((P2.x - P0.x)*1.0) * ((P1.y - P0.y) * 1.0) >= 0) {
			return 1;
		} 
		else {
			return -1;
		}
	}

	//returns TRUE if the two segments intersect and share no endpoint, FALSE otherwise.
	private static boolean segmentsIntersectProperly(Segment seg1, Segment seg2) {
		// PointF.equals compares exact coordinates.
		return segmentsIntersect(seg1, seg2) &&
		!seg1.start.equals(seg2.start) && !seg1.start.equals(seg2.end) &&
		!seg1.end.equals(seg2.start) && !seg1.end.equals(seg2.end);
	}

	public static double angleBetween(PointF c, PointF p1, PointF p2) {

	//the angle at c is between 0 and 180, signed by the orientation of c, p1, p2

		double sign = orientation(c, p1, p2);
	
		double a = pointDistance(p2, c);
	
		double b = pointDistance(p1, c);
	
		double d = pointDistance(p1, p2);
		
		//law of cosine
		double angle= sign * Math.abs(toDegrees(Math.acos((a*a+b*b-d*d)/(2*a*b))));
		
		// NaN comes from a point coinciding with c (0/0) or from rounding that pushes the cosine
		// outside [-1, 1]. Both give 0.
		if(Double.isNaN(angle))
			{
			return 0;
		} 
		else
			{
			return angle;
		}
	}
}
