package model;

/**
 * A city of the Anhui grid (anhui.txt); the list holds it as a CityBean.
 */
public class AnhuiBean extends CityBean {
}
