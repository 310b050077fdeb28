package com.evnedor.base.livelib.tool;

import com.evnedor.base.livelib.model.LiveCommentModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
	private CollectionUtil() {

	}

	/**
	 * Returns the items of collmin whose ID is missing from collmax, whichever is the larger:
	 * IDs {a,b,c} and {b,d} give [d]. Items only in collmax are never returned, and both
	 * collections must hold LiveCommentModel.
	 */
	public static List<LiveCommentModel> getDiffent(Collection collmax, Collection collmin) {
		List<LiveCommentModel> csReturn = new ArrayList<LiveCommentModel>();
		Collection<LiveCommentModel> max = collmax;
		Collection<LiveCommentModel> min = collmin;
		Map<String, LiveCommentModel> map = new HashMap<String, LiveCommentModel>(max.size());
		for (LiveCommentModel object : max) {
			map.put(object.getID(), object);
		}
		for (LiveCommentModel object : min) {
			if (map.get(object.getID()) == null) {
				csReturn.add(object);
			}
		}
		return csReturn;
	}

	/**
	 * The result is a HashSet, so order is lost and duplicates fold by LiveCommentModel's equals
	 * and hashCode.
	 */
	public static Collection getDiffentNoDuplicate(Collection collmax,
			Collection collmin) {
		return new HashSet<LiveCommentModel>(getDiffent(collmax, collmin));
	}

}
