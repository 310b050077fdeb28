package model;

/**
 * A provincial capital of the capitals grid (shenghui.txt); the list holds it as a CityBean.
 */
public class ShengFengBean extends CityBean {
}
