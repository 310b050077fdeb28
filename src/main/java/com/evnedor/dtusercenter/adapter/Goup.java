/*
 * Describes a database table row whose primary key is MTMReadDate and which carries a list of
 * GoupItem entries. Only MTMReadDate has a column annotation, so ORMLite does not store News as a
 * column.
 */
package com.evnedor.dtusercenter.adapter;

import com.evnedor.dtusercenter.model.GoupItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "Goup")
public class Goup implements Serializable {


	private static final long serialVersionUID = -4502319587785819368L;
    @DatabaseField(id = true)
    public String MTMReadDate;
    public List<GoupItem> News;

}
