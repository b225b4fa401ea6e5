package com.mellenia.android.codec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
* <code>SunTimes</code> computes the times (GMT) for sunrise and sunset on a given date at corresponding location.
*/
public final class SunTimes {

	// true if the date falls in the Gregorian calendar
	private boolean gregorian = false;

	// zenith for sunrise/sunset
	private double zenith;

	// position on earth for calculation
	private double latitude;
	private double longitude;

	// Julian Day Number
	private int julianDayInt;

	// year, month, day for calculations
	private int year;
	private int month;
	private int day;

	// UTC Offset, converted from hours to days
	private double utcOffset;

	// date of sunrise and sunset
	private TimeZone gmtZone = TimeZone.getTimeZone("GMT");
	private SimpleDateFormat yearFormat;
	private SimpleDateFormat monthFormat;
	private SimpleDateFormat dayFormat;
	private SimpleDateFormat parseFormat;
	private Date riseDate;
	private Date setDate;

	private double julianDay; // Julian Day
	private double gregorianCorrection;
	private double monthOffset; // |month - 9|
	private double daysSinceEpoch; // T of many formulas
	private double centuries; // JC of many formulas
	private double sinLatitude; // sin of location latitude
	private double cosLatitude; // cos of location latitude

	private int signFlag; // sign of month - 9
	private double localSidereal;

	// dayFraction is the fraction of the day since 0 UTC. Used for interpolation
	private double dayFraction;

	private double sunRaStart; // RA at start of day
	private double sunRaEnd; // RA at end of day
	private double sunDecStart; // declination at start of day
	private double sunDecEnd; // declination at end of day

	private double ra; // apparent geocentric RA
	private double declination; // apparent declination

	private double prevRa; // RA for previous hour
	private double currentRa; // RA for current hour
	private double prevDec; // declination for previous hour
	private double currentDec; // declination for current hour

	private double raSpan; // change in RA day to day
	private double decSpan; // change in declination day to day

	private double hourStep; // change in sidereal time each hour
	private double hourIndex; // hour.
	private double siderealStart; // sidereal time at start of each hour
	private double siderealEnd; // sidereal time at end of each hour
	private double hourAngleStart; // hour angle for start of hour
	private double hourAngleEnd; // hour angle for end of hour

	private double altitudeStart; // sun's atlitude at start of hour
	private double altitudeMid; // sun's alititude at mid hour
	private double altitudeEnd; // sun's altitude at end of hour

	private double midDec; // mid hour declination
	private double midHourAngle; // mid hour hour angle of the sun.

	private int loopIndex;


	// Boolean flags. Initialize false
	private boolean hasRise = false;
	private boolean hasSet = false;
	private boolean polarDay = false;
	private boolean polarNight = false;
	private boolean sunAltitudeFlag = false;
	private boolean risingFlag = false; // sun is rising
	private boolean settingFlag = false; // sun is setting

	// store sunrise and sunset as hours/minutes
	private double riseHour; // hours of the sunrise
	private double setHour; // hours of the sunset
	private double riseMinute; // minutes of the sunrise
	private double setMinute; // minutes of the sunset

	private Date date; // date for sunrise/sunset calculation

	/**
     * 초기자.
     * @param latitude double
     * @param longitude double
     * @param date Date
     */
	public SunTimes(double latitude, double longitude, Date date) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.date = date;
		this.utcOffset = 0.0D;
		calculate();
	}
	
    /**
     * 계산한다.
     */
	private void calculate() {
		
		// Check if date entered properly
		try {
			
			// Start Formatters
			this.yearFormat = new SimpleDateFormat("yyyy");
			this.yearFormat.setLenient(false);
			this.yearFormat.setTimeZone(this.gmtZone);
			this.monthFormat = new SimpleDateFormat("MM");
			this.monthFormat.setLenient(false);
			this.monthFormat.setTimeZone(this.gmtZone);
			this.dayFormat = new SimpleDateFormat("dd");
			this.dayFormat.setLenient(false);
			this.dayFormat.setTimeZone(this.gmtZone);
			
			this.year = Integer.parseInt(this.yearFormat.format(this.date));
			this.month = Integer.parseInt(this.monthFormat.format(this.date));
			this.day = Integer.parseInt(this.dayFormat.format(this.date));

			// Convert the timezone offset from hours to days.
			this.utcOffset = this.utcOffset / 24.0D;

			// Negate the offset
			this.utcOffset = -this.utcOffset;

			// Convert the longitude to a fraction of a full turn
			this.longitude = this.longitude / 360.0D;

			// Is it Gregorian?
			if (this.year >= 1583) {
				this.gregorian = true;
			} else {
				this.gregorian = false;
			}
			
			// Convert date into Julian Day Number
			this.julianDay = -Math.floor(7.0D * (Math.floor((this.month + 9.0D) / 12.0D) + this.year) / 4.0D)
					+ Math.floor(this.month * 275.0D / 9.0D) + this.day + 1721027D + this.year * 367.0D;

			// Adjust for the Gregorian calendar
			if (this.gregorian) {
				// Check sign of month - 9
				if (this.month - 9.0D < 0.0D) {
					this.signFlag = -1;
				} else {
					this.signFlag = 1;
				}
				this.monthOffset = Math.abs(this.month - 9.0D);
				this.gregorianCorrection = -Math.floor((Math.floor(Math.floor(this.year + this.signFlag
						* Math.floor(this.monthOffset / 7.0D)) / 100.0D) + 1.0D) * 0.75D);
				this.julianDay = this.julianDay + this.gregorianCorrection + 2.0D;
			}
			// Convert to Julian Date
			this.julianDay = this.julianDay - 1.0D;
			this.julianDayInt = (int) this.julianDay;
			this.julianDay = julianDayInt + 0.5D;

			// Get the days since J2000 and the centuries from the Julian Day.
			this.daysSinceEpoch = this.julianDay - 2451545.0D;
			this.centuries = this.daysSinceEpoch / 36525.0D + 1.0D;

			// Local Mean Sidereal Time
			this.localSidereal = (this.daysSinceEpoch * 8640184.813D / 36525.0D + 24110.5D + this.utcOffset * 86636.6D
					+ this.longitude * 86400.0D) / 86400.0D;
			this.localSidereal = this.localSidereal - Math.floor(this.localSidereal);
			this.localSidereal = this.localSidereal * 2.0D * 3.141592653589793D;

			this.daysSinceEpoch = this.daysSinceEpoch + this.utcOffset;
			
			// calculate apparent RA & Dec
			// for the current and following day
			for (loopIndex = 0; loopIndex <= 1; this.loopIndex++) {

				// calculate this half of L and mean anomaly
				// of the sun.. then convert to radians
				double sunMeanLon = 0.77907200000000001D + 0.00273790931D * this.daysSinceEpoch;
				sunMeanLon = 2D * (sunMeanLon - Math.floor(sunMeanLon)) * 3.141592653589793D;
				double sunMeanAnomaly = 0.99312600000000004D + 0.0027377785000000002D * this.daysSinceEpoch;
				sunMeanAnomaly = (sunMeanAnomaly - Math.floor(sunMeanAnomaly)) * 2D * 3.141592653589793D;

				// calculate the declination term.
				double cubeAngle = 0.39785000000000002D * Math.sin(sunMeanLon) - 0.01D
						* Math.sin(sunMeanLon - sunMeanAnomaly) + 0.0033299999999999999D
						* Math.sin(sunMeanLon + sunMeanAnomaly) - 0.00021D * Math.sin(sunMeanLon) * this.centuries;

				// calculate Sun distance and angle.
				double sunDist = 1.0D - 0.03349D * Math.cos(sunMeanAnomaly) - 0.00014D * Math.cos(2D * sunMeanLon)
						+ 8e-005D * Math.cos(sunMeanLon);

				// calculate the right ascension term
				double decTemp = -0.0001D - 0.041290000000000003D * Math.sin(2D * sunMeanLon) + 0.032110000000000003D
						* Math.sin(sunMeanAnomaly) - 0.00104D * Math.sin(2D * sunMeanLon - sunMeanAnomaly) - 0.00035D
						* Math.sin(2D * sunMeanLon + sunMeanAnomaly) - 8e-005D * Math.sin(sunMeanAnomaly)
						* this.centuries;

				// Now, calculate ra and declination
				decTemp = decTemp / Math.sqrt(sunDist - cubeAngle * cubeAngle);
				this.ra = sunMeanLon + Math.atan(decTemp / Math.sqrt(1.0D - decTemp * decTemp));
				cubeAngle = cubeAngle / Math.sqrt(sunDist);
				this.declination = Math.atan(cubeAngle / Math.sqrt(1.0D - cubeAngle * cubeAngle));

				// Set SunRa and SunDec for the
				// beginning or end of day.
				if (loopIndex == 0) {
					this.sunRaStart = ra;
					this.sunDecStart = declination;
				} else {
					this.sunRaEnd = ra;
					this.sunDecEnd = declination;
				}
				this.daysSinceEpoch = this.daysSinceEpoch + 1.0D;
			}
			
			// make sure sunra increases through cycle
			if (this.sunRaEnd < this.sunRaStart) {
				this.sunRaEnd = this.sunRaEnd + 2D * 3.141592653589793D;
			}

			// Define the desired zenith.
			this.zenith = 1.5853349194640092D;

			// Compute sine and cosine of the earth's
			// latitude.
			this.sinLatitude = Math.sin(this.latitude * 3.141592653589793D / 180D);
			this.cosLatitude = Math.cos(this.latitude * 3.141592653589793D / 180D);

			// Assign variables for interpolation
			// Ra should increase through cycle
			this.prevRa = this.sunRaStart;
			this.prevDec = this.sunDecStart;
			this.raSpan = this.sunRaEnd - this.sunRaStart;
			this.decSpan = this.sunDecEnd - this.sunDecStart;
			this.hourStep = 0.26251616834300473D;

			// Assign variable values
			this.riseHour = 99D;
			this.riseMinute = 99D;
			this.setHour = 99D;
			this.setMinute = 99D;
			this.altitudeStart = 0.0D;
			this.altitudeEnd = 0.0D;

			// Main hour loop.
			for (loopIndex = 0; loopIndex < 24; loopIndex++) {

				// Define the hour
				this.hourIndex = loopIndex;
				
				// so that hourIndex = 0, 1, 2, ...,23
				this.dayFraction = (this.hourIndex + 1.0D) / 24.0D;
				this.currentRa = this.sunRaStart + this.dayFraction * this.raSpan;
				this.currentDec = this.sunDecStart + this.dayFraction * this.decSpan;
				this.siderealStart = this.localSidereal + this.hourIndex * this.hourStep;
				this.siderealEnd = this.siderealStart + this.hourStep;
				this.hourAngleStart = this.siderealStart - this.prevRa;
				this.hourAngleEnd = this.siderealEnd - this.currentRa;
				
				// mid hour values
				this.midHourAngle = (this.hourAngleEnd + this.hourAngleStart) / 2D;
				this.midDec = (this.currentDec + this.prevDec) / 2D;

				// determine the sun's altitude at the beginning of
				// this hour.
				if (loopIndex == 0) {

					// calculate altitude.
					this.altitudeStart = this.sinLatitude * Math.sin(this.prevDec) + this.cosLatitude
					* Math.cos(this.prevDec) * Math.cos(this.hourAngleStart) - Math.cos(this.zenith);
				} else {
					// at the second or later iteration through the loopIndex,
					// reuse the altitude from
					// the end of the last hour.
					this.altitudeStart = this.altitudeEnd;
				}

				// Calculate altitudeEnd of sun
				this.altitudeEnd = this.sinLatitude * Math.sin(this.currentDec) + this.cosLatitude
						* Math.cos(this.currentDec) * Math.cos(this.hourAngleEnd) - Math.cos(this.zenith);

				// If the sun stays on the same side of the horizon
				// during the hour, skip the interpolation
				if ((this.altitudeStart >= 0) && (this.altitudeEnd >= 0) || (this.altitudeStart < 0) && (altitudeEnd < 0)) {

					this.prevRa = this.currentRa;
					this.prevDec = this.currentDec;
				} else {
					// Ok, the sun crosses the Horizon

					// Calculate altitude at mid hour.
					this.altitudeMid = this.sinLatitude * Math.sin(this.midDec) + this.cosLatitude
							* Math.cos(this.midDec) * Math.cos(this.midHourAngle) - Math.cos(this.zenith);

					double quadA = 2D * this.altitudeEnd - 4D * this.altitudeMid;
					double quadB = 2D * this.altitudeStart + quadA;
					double quadC = 4D * this.altitudeMid - 3D * this.altitudeStart - this.altitudeEnd;
					double z1;
					double discriminant = quadC * quadC - 4D * quadB * this.altitudeStart;

					// No real zeros exist!!!!
					if (discriminant < 0.0D) {
						;

					} else {
						// Yes, there are real zeros...
						double rtDiscrim = Math.sqrt(discriminant);

						// Assume the sun neither rises nor sets in this hour.
						this.risingFlag = false;
						this.settingFlag = false;

						// When altitude goes from negative, sun is rising.
						if ((this.altitudeStart < 0.0D) && (this.altitudeEnd > 0.0D)) {
							this.risingFlag = true;
							hasRise = true;
						}

						// When altitude goes from positive, sun is setting.
						if ((this.altitudeStart > 0.0D) && (this.altitudeEnd < 0.0D)) {
							this.settingFlag = true;
							hasSet = true;
						}

						// Get solution in interval.
						z1 = (rtDiscrim - quadC) / (2D * quadB);
						if ((z1 > 1.0D) || (z1 < 0.0D)) {
							z1 = (-rtDiscrim - quadC) / (2D * quadB);
						}

						// calculate the rise and setting time.

						// rising
						if (this.risingFlag) {
							this.riseHour = Math.floor(this.hourIndex + z1 + 1.0D / 120.0D);
							this.riseMinute = Math.floor((this.hourIndex + z1 + 1.0D / 120.0D - this.riseHour) * 60D);
						}

						// setting
						if (this.settingFlag) {
							this.setHour = Math.floor(this.hourIndex + z1 + 1.0D / 120.0D);
							this.setMinute = Math.floor((this.hourIndex + z1 + 1.0D / 120.0D - this.setHour) * 60D);
						}
					}

					// Set Ra and Dec for next hour
					this.prevRa = this.currentRa;
					this.prevDec = this.currentDec;
				}
			} // hour loop

			if ((hasRise == false) && (hasSet == false)) {
				if (altitudeEnd < 0.0D) {
					polarNight = true;
				} else {
					polarDay = true;
				}
			}
			this.parseFormat = new SimpleDateFormat("d M yyyy H:m z");
			
			if (hasRise) {
				this.riseDate = this.parseFormat.parse(day + " " + this.month + " " + this.year + " " + (int) this.riseHour + ":" + (int) this.riseMinute + " GMT");
			}

			if (hasSet) {
				this.setDate = this.parseFormat.parse(this.day + " " + this.month + " " + this.year + " " + (int) this.setHour + ":" + (int) this.setMinute + " GMT");
			}
		} catch (ParseException e) {
			System.out.println("\nCannot parse date");
			System.out.println(e);
			System.exit(1);
		}
	}

	/**
	 * 일출 시간을 가져온다.
	 * @return Date
	 */
	public final Date getSunrise() {
		Date ret = null;
		if (hasRise) {
			ret = riseDate;
		}
		return ret;
	}

	/**
	 * 일몰 시간을 가져온다.
	 * @return Date
	 */
	public final Date getSunset() {
		Date ret = null;
		if (hasSet) {
			ret = setDate;
		}
		return ret;
	}
}
