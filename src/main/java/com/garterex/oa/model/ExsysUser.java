/*
 * Holds one user record as public fields, with a string constant per field giving its key name,
 * and sorts users by the numeric stateId alone.
 */
package com.garterex.oa.model;

import com.garterex.oa.im.imenum.ExsysUserStateEnum;
import com.garterex.oa.im.imenum.SexEnum;

import java.io.Serializable;

public class ExsysUser implements Serializable,Comparable<ExsysUser> {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String SEX = "sex";
	public static final String EMAIL = "email";
	public static final String JOB = "job";
	public static final String GLOBALID = "globalId";
	public static final String STATE = "state";
	public static final String VALID = "valid";
	public static final String MOBILE = "mobile";
	public static final String JOBNAME = "jobName";
	public static final String ORGANIZATION = "organization";
	public static final String SEXNAME = "sexName";
	public static final String STATENAME = "stateName";
	public static final String ORGANIZATIONNAME = "organizationName";
	
	public String id;
	public String name;
	public SexEnum sex;
	public String email;
	public int job;
	public String globalId;
	public ExsysUserStateEnum state;
	public boolean valid;
	public String mobile;
	public String jobName;
	public int organization;
	public String sexName;
	public String stateName;
	public String organizationName;
	/**
	 * Not one of the key constants above and separate from the state enum; compareTo reads only
	 * this value.
	 */
	public int stateId;

	@Override
	public int compareTo(ExsysUser another) {
		return this.stateId-another.stateId;
	}
}
