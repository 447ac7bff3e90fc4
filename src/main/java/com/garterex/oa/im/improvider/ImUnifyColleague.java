/*
 * Turns roster contacts into sortable list rows. setImUnifyColleagueList builds one row per
 * contact, taking the shown name from RosterService and deriving an index letter from it, and
 * compareTo orders the rows for an A to Z list with a trailing "#" section.
 */
package com.garterex.oa.im.improvider;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.oa.im.imconnectionservice.RosterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A colleague row of the roster list: IM number, department and the index letter of the shown
 * name. Rows sort by index letter, then by name.
 */
public class ImUnifyColleague implements Comparable<ImUnifyColleague> {

	private String imNumber;
	private String name;
	private String department;
	/** upper-case first letter of the name, or "#" */
	private String nameShort;

	public String getImNumber() {
		return imNumber;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getNameShort() {
		return nameShort;
	}

	public void setNameShort(String nameShort) {
		this.nameShort = nameShort;
	}

	/**
	 * Builds one row per contact; contacts without an IM number are skipped.
	 */
	public static ArrayList<ImUnifyColleague> setImUnifyColleagueList(Context context, List<ImUnifyContact> contacts) {
		ArrayList<ImUnifyColleague> colleagues = new ArrayList<ImUnifyColleague>();
		if (contacts == null) {
			return colleagues;
		}
		// One RosterService is obtained for the whole loop and asked for each contact's shown
		// name.
		RosterService rosterService = RosterService.newInstance(context);
		for (ImUnifyContact contact : contacts) {
			if (contact == null || TextUtils.isEmpty(contact.getImNumber())) {
				continue;
			}
			ImUnifyColleague colleague = new ImUnifyColleague();
			colleague.setImNumber(contact.getImNumber());
			colleague.setDepartment(contact.getDepartment());
			String showName = rosterService.getContactShowName(contact);
			colleague.setName(showName);
			// The letter comes from the shown name returned by RosterService, not from
			// contact.getName, so both always agree.
			colleague.setNameShort(indexLetter(showName));
			colleagues.add(colleague);
		}
		return colleagues;
	}

	private static String indexLetter(String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		}
		// Leading spaces are skipped and a blank name gives '#'. Only ASCII letters get their own
		// section, so " bob" gives "B" while "3M" or a non-Latin name gives "#".
		char first = name.trim().isEmpty() ? '#' : name.trim().charAt(0);
		if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
			return String.valueOf(first).toUpperCase(Locale.ENGLISH);
		}
		return "#";
	}

	@Override
	public int compareTo(ImUnifyColleague another) {
		String mine = nameShort == null ? "#" : nameShort;
		String other = another.nameShort == null ? "#" : another.nameShort;
		// "#" goes after the letters
		if (!mine.equals(other)) {
			if ("#".equals(mine)) {
				return 1;
			}
			if ("#".equals(other)) {
				return -1;
			}
			// Both are single upper-case letters at this point, so string order is alphabetical
			// order.
			return mine.compareTo(other);
		}
		String myName = name == null ? "" : name;
		String otherName = another.name == null ? "" : another.name;
		// Within one section names compare ignoring case, with null treated as empty, so a
		// nameless row sorts first.
		return myName.compareToIgnoreCase(otherName);
	}
}
