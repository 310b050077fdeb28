package com.evnedor.dtpolitics.model;

/** A news channel (a field type of PoliticsMoreNews; no member is used). */
public class ParentChannelModel {
}
